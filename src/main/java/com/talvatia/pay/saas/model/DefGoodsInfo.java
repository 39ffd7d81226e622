package com.talvatia.pay.saas.model;

import java.io.Serializable;

/**
 * A product added to every newly opened table: copies, per guest ("00") or per table ("01").
 */
public class DefGoodsInfo implements Serializable {
    private long goodsId;
    private double defGoodsCopies;
    private String defGoodsScope;

    public long getGoodsId() {
        return goodsId;
    }

    public double getDefGoodsCopies() {
        return defGoodsCopies;
    }

    public String getDefGoodsScope() {
        return defGoodsScope;
    }
}
