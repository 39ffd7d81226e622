package com.talvatia.pay.saas.fragment.config;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.fragment.BaseFragment;

/**
 * The "more" tab of the main screen.
 */
public class MoreFragment extends BaseFragment {

    @Override
    protected Object contentViewId() {
        return R.layout.fragment_tab_page;
    }

    @Override
    protected void initView() {
    }
}
