package com.talvatia.pay.saas.model;

/**
 * What an order's kitchen ticket printed last: its product lines (JSON) and the order version.
 */
public class OrderPrintModel {
    private final long orderNo;
    private String lastGoodsListJson;
    private String recUpdTm;

    public OrderPrintModel(long orderNo, String lastGoodsListJson, String recUpdTm) {
        this.orderNo = orderNo;
        this.lastGoodsListJson = lastGoodsListJson;
        this.recUpdTm = recUpdTm;
    }

    public long getOrderNo() {
        return orderNo;
    }

    public String getLastGoodsListJson() {
        return lastGoodsListJson;
    }

    public void setLastGoodsListJson(String lastGoodsListJson) {
        this.lastGoodsListJson = lastGoodsListJson;
    }

    public String getRecUpdTm() {
        return recUpdTm;
    }

    public void setRecUpdTm(String recUpdTm) {
        this.recUpdTm = recUpdTm;
    }
}
