package com.talvatia.pay.saas.fragment;

import android.os.Bundle;

import com.talvatia.pay.saas.R;

/**
 * The data tab of the main screen's manage layout.
 */
public class DataHtmlFragment extends BaseFragment {

    /**
     * @param isMainAct shown as a tab of the main screen
     */
    public static DataHtmlFragment getInstance(boolean isMainAct) {
        DataHtmlFragment fragment = new DataHtmlFragment();
        Bundle args = new Bundle();
        args.putBoolean("isMainAct", isMainAct);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object contentViewId() {
        return R.layout.fragment_tab_page;
    }

    @Override
    protected void initView() {
    }
}
