package com.talvatia.pay.saas.model;

import java.io.Serializable;

/**
 * A quick-pay code (a table's or the shop's collection code) with its QR address.
 */
public class TableInfoModel implements Serializable {
    private Long tableId;
    private String tableNm;
    private String qrCodeUrl;
    /** Listed by the server, as opposed to the shop's local collection-code entry. */
    private boolean isQuickCodeFromNet;
    /** The server's whole list as JSON, kept on the first of several codes. */
    private String quickCodeJson;

    public TableInfoModel(Long tableId, String tableNm) {
        this.tableId = tableId;
        this.tableNm = tableNm;
    }

    public Long getTableId() {
        return tableId;
    }

    public String getTableNm() {
        return tableNm;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public boolean isQuickCodeFromNet() {
        return isQuickCodeFromNet;
    }

    public void setQuickCodeFromNet(boolean quickCodeFromNet) {
        isQuickCodeFromNet = quickCodeFromNet;
    }

    public String getQuickCodeJson() {
        return quickCodeJson;
    }

    public void setQuickCodeJson(String quickCodeJson) {
        this.quickCodeJson = quickCodeJson;
    }
}
