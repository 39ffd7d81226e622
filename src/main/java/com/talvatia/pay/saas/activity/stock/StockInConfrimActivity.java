package com.talvatia.pay.saas.activity.stock;

/**
 * Host of the stock-in page; only what the page reads and sets: whether a changed purchase price
 * was already verified.
 */
public abstract class StockInConfrimActivity extends BaseStockConfrimActivity {
    public static boolean priceVerify = false;
}
