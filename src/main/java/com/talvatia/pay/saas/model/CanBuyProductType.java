package com.talvatia.pay.saas.model;

/**
 * A product group offered in a dining area (the area's typeList).
 */
public class CanBuyProductType extends KeyValueModel {
    private long typeId;
    private String typeName;

    public long getTypeId() {
        return typeId;
    }

    public void setTypeId(long typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
