package com.talvatia.pay.saas.model;

import java.io.Serializable;

/**
 * A product group of a shop, with how many products it holds.
 */
public class ProductTypeModel implements Serializable {
    private long typeId;
    private String typeName;
    private int goodsCount;

    public long getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public int getGoodsCount() {
        return goodsCount;
    }
}
