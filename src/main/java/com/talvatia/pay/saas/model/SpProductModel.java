package com.talvatia.pay.saas.model;

import java.io.Serializable;

/**
 * A product of a shop as the server's product list answers it.
 */
public class SpProductModel implements Serializable {
    private long goodsId;
    private String goodsName;
    private long goodsPrice;
    private boolean mustGoods;

    public long getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public long getGoodsPrice() {
        return goodsPrice;
    }

    public boolean isMustGoods() {
        return mustGoods;
    }
}
