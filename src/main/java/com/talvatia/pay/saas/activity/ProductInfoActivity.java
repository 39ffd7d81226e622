package com.talvatia.pay.saas.activity;

import android.os.Bundle;

import com.talvatia.pay.saas.R;

/**
 * A product's details.
 */
public class ProductInfoActivity extends BaseActivity {
    /** Whether a tap on a product shows its details (the ordering lists turn it off). */
    public static boolean isShowProductInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
    }

    @Override
    protected void initViews() {
        titleBarLayout.setTitle("商品详情");
    }
}
