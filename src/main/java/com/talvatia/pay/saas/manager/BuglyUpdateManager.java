package com.talvatia.pay.saas.manager;

import android.app.Application;

import com.tencent.bugly.beta.Beta;

/**
 * Bugly's upgrade settings: the app checks for new versions itself (AppUpgradeManager), so
 * Bugly's own upgrade check stays off.
 */
public class BuglyUpdateManager {
    private static final BuglyUpdateManager INSTANCE = new BuglyUpdateManager();

    public static BuglyUpdateManager getIntance() {
        return INSTANCE;
    }

    public void doUpdatePolicyInit(Application application) {
        Beta.autoInit = true;
        Beta.autoCheckUpgrade = false;
        Beta.enableNotification = false;
    }
}
