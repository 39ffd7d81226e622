/*
 * Keeps, for one order number, the product-line JSON that was last printed together with recUpdTm.
 * The order number is fixed at construction, while the other two fields can be updated.
 */
package com.talvatia.pay.saas.model;

/**
 * What was last printed of an order: its product lines (JSON) at the order version recUpdTm.
 */
public class OrderPrintModel {
    private final long orderNo;
    private String lastGoodsListJson;
    private String recUpdTm;

    public OrderPrintModel(long orderNo, String lastGoodsListJson, String recUpdTm) {
        this.orderNo = orderNo;
        // Null is stored as "", so getLastGoodsListJson never returns null; the setter keeps the
        // same rule, while recUpdTm may stay null.
        this.lastGoodsListJson = lastGoodsListJson == null ? "" : lastGoodsListJson;
        this.recUpdTm = recUpdTm;
    }

    public long getOrderNo() {
        return orderNo;
    }

    public String getLastGoodsListJson() {
        return lastGoodsListJson;
    }

    public void setLastGoodsListJson(String lastGoodsListJson) {
        this.lastGoodsListJson = lastGoodsListJson == null ? "" : lastGoodsListJson;
    }

    public String getRecUpdTm() {
        return recUpdTm;
    }

    public void setRecUpdTm(String recUpdTm) {
        this.recUpdTm = recUpdTm;
    }
}
