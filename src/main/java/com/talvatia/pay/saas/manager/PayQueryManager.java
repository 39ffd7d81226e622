package com.talvatia.pay.saas.manager;

/**
 * The wait for a payment made outside the app (the card-payment POS app): startQuery enters it.
 * The order it polls for comes with the checkout, which sets it.
 */
public class PayQueryManager {
    private static final PayQueryManager INSTANCE = new PayQueryManager();
    private volatile boolean querying;

    public static PayQueryManager getInstance() {
        return INSTANCE;
    }

    public void startQuery() {
        querying = true;
    }
}
