package com.talvatia.pay.saas.activity.stock;

import com.talvatia.pay.saas.activity.BaseActivity;

/**
 * Base of the stock confirm screens that host the stock scan pages. Only what the pages read is
 * here: whether the screen works for the store house.
 */
public abstract class BaseStockConfrimActivity extends BaseActivity {
    public static boolean isStore = false;
}
