package com.talvatia.pay.saas.manager;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.util.AppGlobals;
import com.tencent.smtt.sdk.QbSdk;

/**
 * Starts the X5 web engine that the app's web pages use where it is on the device; the system
 * WebView is used otherwise.
 */
public class TbsX5Manager {
    private static final TbsX5Manager INSTANCE = new TbsX5Manager();
    private boolean x5Ready;

    public static TbsX5Manager getIntance() {
        return INSTANCE;
    }

    public void initX5() {
        QbSdk.initX5Environment(AppGlobals.INSTANCE.get(), new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }

            @Override
            public void onViewInitFinished(boolean isX5) {
                x5Ready = isX5;
                XLog.i("X5 内核加载 " + isX5);
            }
        });
    }
}
