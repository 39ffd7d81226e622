package com.talvatia.pay.saas.activity;

import android.os.Bundle;

import com.talvatia.pay.saas.R;

/**
 * The cart of a table's order (its screen is not part of this build yet; the code closes it by class).
 */
public class OrderCartActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
    }

    @Override
    protected void initViews() {
        titleBarLayout.setTitle("桌台购物车");
    }
}
