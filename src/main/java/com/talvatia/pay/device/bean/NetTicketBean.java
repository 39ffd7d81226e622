package com.talvatia.pay.device.bean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A print request for network printers: the tickets, and where they go. printId names a printer
 * in NetTicketTask's routing table; null sends the tickets to every printer, and
 * NetworkTicketPrint.TEST_NET_TICKET (or a printId the table lacks) prints them on the printer at
 * printerHost.
 */
public class NetTicketBean {
    public String printId;
    /**
     * A printer address, "host" or "host:port" (see NetworkTicketPrint.setHost).
     */
    public String printerHost;
    /**
     * The tickets, in print order, keyed by ticket id.
     */
    public Map<String, TicketPrintBean> beans = new LinkedHashMap<>();
}
