package com.talvatia.pay.saas.fragment;

import com.talvatia.pay.saas.R;

/**
 * A tab of the main screen's manage layout.
 */
public class WorkSpaceFragment extends BaseFragment {

    @Override
    protected Object contentViewId() {
        return R.layout.fragment_tab_page;
    }

    @Override
    protected void initView() {
    }
}
