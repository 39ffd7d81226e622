package com.talvatia.pay.saas.activity;

import android.os.Bundle;

import com.talvatia.pay.saas.R;

/**
 * A home-menu screen; this build shows only its title.
 */
public class WineStoreActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_page);
    }

    @Override
    protected void initViews() {
        titleBarLayout.setTitle(getTitle().toString());
    }
}
