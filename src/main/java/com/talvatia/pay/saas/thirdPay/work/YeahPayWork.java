package com.talvatia.pay.saas.thirdPay.work;

import com.talvatia.pay.baselibrary.util.AppGlobals;
import com.talvatia.pay.saas.thirdPay.ThirdPayWork;
import com.talvatia.pay.saas.utils.AppUtils;

/**
 * The Yeah pay terminal: usable when its pay service app is installed.
 */
public class YeahPayWork implements ThirdPayWork {
    public static final String PAY_SERVICE_PACKAGE = "com.yeahpay.payservice";

    @Override
    public boolean isEnvOk() {
        return AppUtils.isAppInstalled(AppGlobals.INSTANCE.get(), PAY_SERVICE_PACKAGE);
    }
}
