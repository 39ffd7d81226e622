package com.talvatia.pay.saas.model;

/**
 * An amount row of an order's detail (in fen; a discount is negative), by its key, with the
 * colours of its name and amount (0: the default ones).
 */
public class OfferPriceModel extends PriceModel {
    public final String key;
    public final String name;
    public final long amount;
    public int nameColorRes;
    public int amountColorRes;

    public OfferPriceModel(String name, long amount) {
        this("", name, amount);
    }

    public OfferPriceModel(String key, String name, long amount) {
        this.key = key;
        this.name = name;
        this.amount = amount;
    }

    public OfferPriceModel(String name, long amount, int nameColorRes, int amountColorRes) {
        this(name, amount);
        this.nameColorRes = nameColorRes;
        this.amountColorRes = amountColorRes;
    }

    @Override
    public int getType() {
        return 3;
    }
}
