/*
 * Holds the product screen settings as plain fields: counts and widths as ints, display switches
 * as booleans, and a text for the bound gas gun. Every field except bindGasGun is written through
 * a setter that stores the value as given, with no range checks.
 */
package com.talvatia.pay.saas.config.model;

/**
 * Product settings ("002").
 */
public class ProductConfig {
    private int productRowCount;
    private int shopCartWidth;
    private int showPicType;
    private boolean productSameOne;
    private boolean scanShowInfo;
    private boolean showCount;
    private boolean typeProductCount;
    private boolean scaleSwitch;
    private String bindGasGun;

    public void setProductRowCount(int productRowCount) {
        this.productRowCount = productRowCount;
    }

    public void setShopCartWidth(int shopCartWidth) {
        this.shopCartWidth = shopCartWidth;
    }

    public void setShowPicType(int showPicType) {
        this.showPicType = showPicType;
    }

    public void setProductSameOne(boolean productSameOne) {
        this.productSameOne = productSameOne;
    }

    public void setScanShowInfo(boolean scanShowInfo) {
        this.scanShowInfo = scanShowInfo;
    }

    public void setShowCount(boolean showCount) {
        this.showCount = showCount;
    }

    public void setTypeProductCount(boolean typeProductCount) {
        this.typeProductCount = typeProductCount;
    }

    public void setScaleSwitch(boolean scaleSwitch) {
        this.scaleSwitch = scaleSwitch;
    }

    /**
     * Returns null on a new instance, since no method here assigns bindGasGun.
     */
    public String getBindGasGun() {
        return bindGasGun;
    }
}
