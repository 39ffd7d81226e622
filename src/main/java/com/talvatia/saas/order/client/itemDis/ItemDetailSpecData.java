/*
 * One spec chosen on an order line: its name, the chosen detail and its extra price.
 */
package com.talvatia.saas.order.client.itemDis;

/**
 * 商品规格明细
 */
public class ItemDetailSpecData {

    /**
     * Null until set; the spec is identified only by this name and specDetailDesc, with no id
     * field.
     */
    private String specName;
    private String specDetailDesc;
    /**
     * A long like every price in these order types; it is kept apart from specAddPrice, and
     * neither is worked out from the other here.
     */
    private long detailExtraPrice;
    /**
     * A free-form String; this class fixes and checks no set of values.
     */
    private String markupType;
    private long specAddPrice;

    public String getSpecName() {
        return specName;
    }

    public void setSpecName(String specName) {
        this.specName = specName;
    }

    public String getSpecDetailDesc() {
        return specDetailDesc;
    }

    public void setSpecDetailDesc(String specDetailDesc) {
        this.specDetailDesc = specDetailDesc;
    }

    public long getDetailExtraPrice() {
        return detailExtraPrice;
    }

    public void setDetailExtraPrice(long detailExtraPrice) {
        this.detailExtraPrice = detailExtraPrice;
    }

    public String getMarkupType() {
        return markupType;
    }

    public void setMarkupType(String markupType) {
        this.markupType = markupType;
    }

    public long getSpecAddPrice() {
        return specAddPrice;
    }

    public void setSpecAddPrice(long specAddPrice) {
        this.specAddPrice = specAddPrice;
    }
}
