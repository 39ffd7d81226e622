package com.talvatia.pay.device.listener;

import com.talvatia.pay.device.bean.TicketPrintBean;

/**
 * What a device task reports: its connection opening or closing, the result of an action (a code
 * and a message), and a printer running out of paper.
 */
public interface OnActionCallback {
    void onOpenResult(boolean open, String msg);

    void onActionResult(int code, String msg);

    void onActionNopaper(boolean noPaper, TicketPrintBean ticketBean);
}
