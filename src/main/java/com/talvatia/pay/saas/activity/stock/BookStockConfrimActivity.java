package com.talvatia.pay.saas.activity.stock;

/**
 * Host of the booking page; only what the page reads: whether more may be booked than the store
 * house holds.
 */
public abstract class BookStockConfrimActivity extends BaseStockConfrimActivity {
    public static boolean IS_OVER_ORDER_PRODUCT = false;
}
