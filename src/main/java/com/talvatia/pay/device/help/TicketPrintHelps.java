package com.talvatia.pay.device.help;

import com.talvatia.pay.baselibrary.util.AppGlobals;

public class TicketPrintHelps {

    /**
     * Ticket printers this device can print on: the built-in printer of a POS terminal.
     */
    public static int getTicketPrintCanUseNum() {
        return AppGlobals.INSTANCE.isPosDevice() ? 1 : 0;
    }
}
