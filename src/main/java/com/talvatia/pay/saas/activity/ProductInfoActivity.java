package com.talvatia.pay.saas.activity;

/**
 * A product's details.
 */
public class ProductInfoActivity extends TitlePageActivity {
    /** Whether a tap on a product shows its details (the ordering lists turn it off). */
    public static boolean isShowProductInfo;
}
