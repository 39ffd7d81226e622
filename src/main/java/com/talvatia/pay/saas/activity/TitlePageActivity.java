package com.talvatia.pay.saas.activity;

import android.os.Bundle;

import com.talvatia.pay.saas.R;

/**
 * A screen that this build shows only with its title (its label in the manifest).
 */
public class TitlePageActivity extends BaseActivity {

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
