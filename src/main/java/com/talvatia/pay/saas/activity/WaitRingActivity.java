package com.talvatia.pay.saas.activity;

import android.os.Bundle;

import com.talvatia.pay.saas.R;

/**
 * Calling a waiting customer's number.
 */
public class WaitRingActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
    }

    @Override
    protected void initViews() {
        titleBarLayout.setTitle("叫号");
    }
}
