package com.talvatia.pay.saas.model;

/**
 * A section title of an order's price list; key names the section ("payType"), level is its size
 * (1 small, 2 large).
 */
public class PriceTitleModel implements PriceModel {
    public final String key;
    public final String title;
    public final int level;

    public PriceTitleModel(String title, int level) {
        this("", title, level);
    }

    public PriceTitleModel(String key, String title, int level) {
        this.key = key;
        this.title = title;
        this.level = level;
    }

    @Override
    public int getType() {
        return TYPE_TITLE;
    }
}
