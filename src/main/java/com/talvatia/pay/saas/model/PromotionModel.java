package com.talvatia.pay.saas.model;

import java.io.Serializable;

/**
 * A product's promotion: a lower price for up to limitCount units.
 */
public class PromotionModel implements Serializable {
    private String promotionMemo;
    private long promotionPrice;
    private double limitCount;

    public String getPromotionMemo() {
        return promotionMemo;
    }

    public long getPromotionPrice() {
        return promotionPrice;
    }

    public double getLimitCount() {
        return limitCount;
    }
}
