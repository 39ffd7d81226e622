package com.talvatia.pay.device.bean;

import android.text.TextUtils;
import android.util.Base64;

import com.talvatia.pay.device.command.ESCCommand;
import com.talvatia.pay.saas.model.DBTicketModel;

import java.util.ArrayList;
import java.util.Arrays;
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

    /**
     * A stored ticket record as a request again: its ESC/POS bytes (kept as Base64 in escCmd) to
     * the printer the record names (ticketUuid), with the record's task and the listener that
     * hears the print end.
     */
    public static NetTicketBean getTicketPrintBean(DBTicketModel model, TicketPrintBean.OnMakeupTaskFinishListener listener) {
        ESCCommand command = new ESCCommand().addCommand(Base64.decode(model.getEscCmd(), Base64.NO_WRAP));
        TicketPrintBean ticket = new TicketPrintBean(command, model.getPrintCount());
        ticket.setMakeupTask(model.getTaskKey(), model.getShopId(), model.getActionId(),
                TextUtils.isEmpty(model.getInfoIds()) ? new ArrayList<>() : new ArrayList<>(Arrays.asList(model.getInfoIds().split(","))),
                false);
        ticket.setTicketModel(model);
        ticket.setMakeupTaskFinishListener(listener);
        NetTicketBean bean = new NetTicketBean();
        bean.printId = model.getTicketUuid();
        bean.beans.put(model.getTaskKey(), ticket);
        return bean;
    }
}
