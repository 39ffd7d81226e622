/*
 * Starts the third-party services the app relies on, in one fixed pass driven by initThreeSDK.
 * File logging comes first, then crash reporting and Umeng, the X5 web engine, Baidu statistics
 * and finally the NFC pay device manager. Crash reporting is started differently on POS devices,
 * and each crash report carries the X5 crash message. Umeng's full init and Baidu statistics are
 * skipped when their keys are empty.
 */
package com.talvatia.pay.saas.utils;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.mobstat.StatService;
import com.elvishew.xlog.XLog;
import com.talvatia.pay.log.DeviceLogUtils;
import com.talvatia.pay.log.FULog;
import com.talvatia.pay.saas.CustomApplicaiton;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.manager.BuglyUpdateManager;
import com.talvatia.pay.saas.manager.TbsX5Manager;
import com.talvatia.pay.saas.nfc.NfcPayDeviceManager;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.WebView;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import java.util.LinkedHashMap;
import java.util.Map;

public class InitUtils {

    /**
     * Order matters: file logging is added before any SDK setup, so later log calls in this pass
     * can reach the file.
     */
    public static void initThreeSDK(Application application) {
        FULog.addFilePrinter();
        initBuglyAndUMeng(application);
        TbsX5Manager.getIntance().initX5();
        initBaiduStat(application);
        NfcPayDeviceManager.getInstance().init();
    }

    /**
     * 友盟和BUGLY初始化
     */
    private static void initBuglyAndUMeng(Application application) {

        // Runs before Bugly.init below, so the update policy is in place when Bugly starts.
        BuglyUpdateManager.getIntance().doUpdatePolicyInit(application);

        //获取渠道号
        String channel = CustomApplicaiton.isPosDevice ? Build.MANUFACTURER : "Talvatia";

        int bugTag = CustomApplicaiton.BUGLY_BUG_TAG;

        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(application);
        strategy.setAppChannel(channel);
        // The map returned here is attached to each crash report as key-value extras. In this case
        // it carries the X5 WebView crash message for the current application.
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {

            @Override
            public Map<String, String> onCrashHandleStart(int i, String s, String s1, String s2) {

                StringBuffer buffer = new StringBuffer();
                DeviceLogUtils.packageLogStart(buffer, "APP异常崩溃");
                DeviceLogUtils.packageLog(buffer, s);
                DeviceLogUtils.packageLog(buffer, s1);
                DeviceLogUtils.packageLog(buffer, s2);
                DeviceLogUtils.packageLogEnd(buffer);

                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                map.put("x5crashInfo", WebView.getCrashExtraMessage(application));

                return map;
            }

            @Override
            public byte[] onCrashHandleStart2GetExtraDatas(int i, String s, String s1, String s2) {
                try {
                    return "Extra data.".getBytes("UTF-8");
                } catch (Exception e) {
                    return null;
                }
            }
        });

        XLog.i("SDK 初始化 渠道  " + channel);

        // POS devices start crash reporting alone through CrashReport. Other devices go through
        // Bugly.init, which also brings up Bugly's upgrade module configured above.
        if (CustomApplicaiton.isPosDevice) {
            CrashReport.initCrashReport(application, CustomApplicaiton.bugly_appId, false, strategy);
        } else {
            Bugly.init(application, CustomApplicaiton.bugly_appId, false, strategy);

        }
        // These tags are set after initialization, so every later crash report carries the version
        // code and the scene tag.
        CrashReport.putUserData(application, "versionCode", "" + AppInfoUtils.VERSION_CODE);//上传APP版本号
        CrashReport.setUserSceneTag(application, bugTag);//上报后的Crash会显示该标签
        CrashReport.setIsDevelopmentDevice(application, false);//设置是否为开发设备

        UMConfigure.setLogEnabled(false);  //关闭日志
        //提前预处理
        UMConfigure.preInit(application, CustomApplicaiton.UMENG_ID, CustomApplicaiton.UMENG_TAG);

        if (!TextUtils.isEmpty(CustomApplicaiton.UMENG_ID)) {
            UMConfigure.init(application, CustomApplicaiton.UMENG_ID, CustomApplicaiton.UMENG_TAG, UMConfigure.DEVICE_TYPE_PHONE, "");
            // The WeChat app id and its key come from a pair in LMAppConfig. The file provider
            // authority must match the one declared for this package.
            PlatformConfig.setWeixin((String) LMAppConfig.getWxAppId().first, (String) LMAppConfig.getWxAppId().second);
            PlatformConfig.setFileProvider(application.getPackageName() + ".fileProvider");
        }

    }

    private static void initBaiduStat(Application application) {
        String appKey = LMAppConfig.getBaiduStatAppId();
        // An empty key leaves Baidu statistics unstarted for the whole session.
        if (appKey.isEmpty()) {
            return;
        }
        StatService.setAppKey(appKey);
        StatService.setAuthorizedState(application, true);
        StatService.start(application);
    }

}
