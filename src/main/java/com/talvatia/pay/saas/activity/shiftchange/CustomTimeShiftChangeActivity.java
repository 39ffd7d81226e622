package com.talvatia.pay.saas.activity.shiftchange;

import android.os.Bundle;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.activity.BaseActivity;

/**
 * The shift-change screen of the home menu; this build shows only its title.
 */
public class CustomTimeShiftChangeActivity extends BaseActivity {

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
