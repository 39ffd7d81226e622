package com.talvatia.pay.saas.model;

import com.talvatia.pay.saas.db.R;

/**
 * An amount row of an order's price list (fen): a name, its amount and the colours to show them
 * in; key names what the row is ("orderAmt", "orderRealAmt", "payType").
 */
public class OfferPriceModel implements PriceModel {
    public final String key;
    public final String name;
    public final long amount;
    public final int nameColor;
    public final int amountColor;

    public OfferPriceModel(String name, long amount) {
        this("", name, amount);
    }

    public OfferPriceModel(String key, String name, long amount) {
        this(key, name, amount, R.color.color_333, R.color.color_333);
    }

    public OfferPriceModel(String name, long amount, int nameColor, int amountColor) {
        this("", name, amount, nameColor, amountColor);
    }

    private OfferPriceModel(String key, String name, long amount, int nameColor, int amountColor) {
        this.key = key;
        this.name = name;
        this.amount = amount;
        this.nameColor = nameColor;
        this.amountColor = amountColor;
    }

    @Override
    public int getType() {
        return TYPE_OFFER;
    }
}
