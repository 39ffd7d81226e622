package com.talvatia.pay.saas.model;

import java.io.Serializable;

/**
 * A printer of the shop that the server keeps, such as a kitchen printer: its id, name and
 * network address ("host:port").
 */
public class PrintDeviceModel implements Serializable {
    private String printerId;
    private String printerName;
    private String printerHost;

    public String getPrinterId() {
        return printerId;
    }

    public String getPrinterName() {
        return printerName;
    }

    public String getPrinterHost() {
        return printerHost;
    }
}
