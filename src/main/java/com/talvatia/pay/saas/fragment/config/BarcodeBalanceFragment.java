package com.talvatia.pay.saas.fragment.config;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.fragment.BaseFragment;

/**
 * Barcode balance (scale) settings. Only the page stands here: the device settings host (DeviceInfoActivity) shows it for
 * type "005005".
 */
public class BarcodeBalanceFragment extends BaseFragment {

    @Override
    protected Object contentViewId() {
        return R.layout.fragment_device_setting;
    }

    @Override
    protected void initView() {
    }
}
