package com.talvatia.pay.device.bean;

import com.talvatia.pay.device.command.ESCCommand;

/**
 * One ticket for a printer: its ESC/POS commands, how many copies to print, and the printer route
 * (printId) it was sent through.
 */
public class TicketPrintBean {
    /**
     * The routing printId, stamped by NetTicketTask before the ticket goes to a printer.
     */
    public String printId;
    private final ESCCommand command;
    private final int printCount;

    public TicketPrintBean(ESCCommand command, int printCount) {
        this.command = command;
        this.printCount = Math.max(1, printCount);
    }

    public ESCCommand getCommand() {
        return command;
    }

    public int getPrintCount() {
        return printCount;
    }

    /**
     * Called once the ticket's print has ended, printed or not, so a re-print claim on it can be
     * released. The claim and its finish listener (PrintMakeupManager's, over the stored
     * DBTicketModel) come with the re-print work; until then there is nothing to release.
     */
    public void notifyMakeupTaskFinish() {
    }
}
