package com.talvatia.pay.saas.model;

/**
 * A section title of an order's detail, by its key; level 1 or 2.
 */
public class PriceTitleModel extends PriceModel {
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
        return 2;
    }
}
