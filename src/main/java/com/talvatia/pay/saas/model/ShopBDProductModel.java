package com.talvatia.pay.saas.model;

/**
 * A must-order product of a dining area (the area's goodList).
 */
public class ShopBDProductModel extends KeyValueModel {
    private long goodsId;
    private String goodsName;

    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }
}
