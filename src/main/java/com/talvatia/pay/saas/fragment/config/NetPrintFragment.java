package com.talvatia.pay.saas.fragment.config;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.fragment.BaseFragment;

/**
 * Network printer settings. Only the page stands here: the device settings host
 * (DeviceInfoActivity) shows it for type "005003_net" and tells it that type.
 */
public class NetPrintFragment extends BaseFragment {
    private String type;

    public void setType(String type) {
        this.type = type;
    }

    @Override
    protected Object contentViewId() {
        return R.layout.fragment_device_setting;
    }

    @Override
    protected void initView() {
    }
}
