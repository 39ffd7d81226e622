/*
 * Serializable product type record: ids, parent id, name and a cart count with getters and
 * setters, plus a list of sub types that callers fill through the list the getter returns.
 */
package com.talvatia.pay.saas.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A product type of the shop; productCount is how many of its products are in the cart.
 */
public class ProductTypeModel implements Serializable {
    /** The local store's row id. */
    private long id;
    private long typeId;
    private long pid;
    private String typeName;
    private double productCount;
    public boolean isShowCount;
    /**
     * Starts empty rather than null, and the getter returns this same list, so adding sub types to
     * it changes this type directly.
     */
    private List<ProductTypeModel> dbSubTypeList = new ArrayList<>();

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTypeId() {
        return typeId;
    }

    public void setTypeId(long typeId) {
        this.typeId = typeId;
    }

    public long getPid() {
        return pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public double getProductCount() {
        return productCount;
    }

    public void setProductCount(double productCount) {
        this.productCount = productCount;
    }

    public List<ProductTypeModel> getDbSubTypeList() {
        return dbSubTypeList;
    }
    /**
     * Unlike productCount, this is an int and has no setter here, so its value comes only from how
     * the object is built.
     */
    private int goodsCount;

    public int getGoodsCount() {
        return goodsCount;
    }
}
