/*
 * Holds receipt print settings as plain fields: copy counts for several kinds of ticket, paper
 * width and print depth as ints, and on/off switches as booleans. Every field has a setter that
 * stores the value as given. Getters exist only for printCount and for the customer, shift and
 * charge counts.
 */
package com.talvatia.pay.saas.config.model;

/**
 * Receipt printing settings ("003"): copies per kind of ticket, paper, and switches.
 */
public class TicketPrintConfig {
    /**
     * Counts read 0 on a new instance until a setter runs, and no method here limits a count to a
     * range, so 0 or a negative number is kept.
     */
    private int printCount;
    private int width;
    private int depth;
    private int miniAppPrintCount;
    private int expressReceiptPrintCount;
    private int customerPintCount;
    private int shiftPrintCount;
    private int vipChargePrintCount;
    /**
     * Switches read false on a new instance until their setters run.
     */
    private boolean printLogo;
    private boolean beep;
    private boolean cancelPrintReceipt;
    private boolean printCustomerTicket;
    private boolean printBackTicket;
    private boolean buzzerSwitch;
    private boolean printBackOrderFullName;

    /**
     * Each getter returns the stored count as is; a count that was never set reads 0.
     */
    public int getPrintCount() {
        return printCount;
    }

    public void setPrintCount(int printCount) {
        this.printCount = printCount;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setMiniAppPrintCount(int miniAppPrintCount) {
        this.miniAppPrintCount = miniAppPrintCount;
    }

    public void setExpressReceiptPrintCount(int expressReceiptPrintCount) {
        this.expressReceiptPrintCount = expressReceiptPrintCount;
    }

    public int getCustomerPintCount() {
        return customerPintCount;
    }

    public void setCustomerPintCount(int customerPintCount) {
        this.customerPintCount = customerPintCount;
    }

    public int getShiftPrintCount() {
        return shiftPrintCount;
    }

    public void setShiftPrintCount(int shiftPrintCount) {
        this.shiftPrintCount = shiftPrintCount;
    }

    public int getVipChargePrintCount() {
        return vipChargePrintCount;
    }

    public void setVipChargePrintCount(int vipChargePrintCount) {
        this.vipChargePrintCount = vipChargePrintCount;
    }

    public void setPrintLogo(boolean printLogo) {
        this.printLogo = printLogo;
    }

    public void setBeep(boolean beep) {
        this.beep = beep;
    }

    public void setCancelPrintReceipt(boolean cancelPrintReceipt) {
        this.cancelPrintReceipt = cancelPrintReceipt;
    }

    public void setPrintCustomerTicket(boolean printCustomerTicket) {
        this.printCustomerTicket = printCustomerTicket;
    }

    public void setPrintBackTicket(boolean printBackTicket) {
        this.printBackTicket = printBackTicket;
    }

    public void setBuzzerSwitch(boolean buzzerSwitch) {
        this.buzzerSwitch = buzzerSwitch;
    }

    public void setPrintBackOrderFullName(boolean printBackOrderFullName) {
        this.printBackOrderFullName = printBackOrderFullName;
    }
}
