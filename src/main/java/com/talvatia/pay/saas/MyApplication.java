/*
 * Variant-specific startup for the POS and mobile app. onCreate first sets the activities,
 * version, device type and log directory, because the base onCreate it then calls reads
 * LMAppConfig and starts services. After that it picks the Ali push key pair by product variant
 * and starts third-party SDKs only once the agreement flag is stored. It then calls initPush,
 * which passes the chosen key and secret, with fixed icons and channel pairs, to FyAbility. A flag
 * records in memory whether the center notice has been reset.
 */
package com.talvatia.pay.saas;

import com.talvatia.pay.ability.FyAbility;
import com.talvatia.pay.ability.push.AliPushInitParams;
import com.talvatia.pay.baselibrary.util.AppGlobals;
import com.talvatia.pay.log.FULog;
import com.talvatia.pay.saas.activity.MainActivity;
import com.talvatia.pay.saas.activity.LoginActivity;
import com.talvatia.pay.saas.config.SettingConst;
import com.talvatia.pay.saas.dialog.AgreementDialog;
import com.talvatia.pay.saas.utils.InitUtils;
import com.talvatia.pay.saas.utils.MmkvUtil;
import com.squareup.leakcanary.LeakCanary;

import kotlin.Pair;

public class MyApplication extends  CustomApplicaiton {
    /*ZZB测试版本AppKey*/
    private   Pair<String,String> ALI_PUSH_ZZB_TEST_APPKEY_AND_APPSECRET = new Pair<>("YOUR_ALI_PUSH_ZZB_TEST_APP_KEY", "YOUR_ALI_PUSH_ZZB_TEST_APP_SECRET");
    /*ZZB正式版本AppKey*/
    private   Pair<String,String> ALI_PUSH_ZZB_RELEASE_APPKEY_AND_APPSECRET = new Pair<>("YOUR_ALI_PUSH_ZZB_APP_KEY", "YOUR_ALI_PUSH_ZZB_APP_SECRET");
    /*QSB正式版本AppKey*/
    private   Pair<String,String> ALI_PUSH_QSB_RELEASE_APPKEY_AND_APPSECRET = new Pair<>("YOUR_ALI_PUSH_QSB_APP_KEY", "YOUR_ALI_PUSH_QSB_APP_SECRET");
    /*FLM正式版本AppKey*/
    private   Pair<String,String> ALI_PUSH_FLM_RELEASE_APPKEY_AND_APPSECRET = new Pair<>("YOUR_ALI_PUSH_FLM_APP_KEY", "YOUR_ALI_PUSH_FLM_APP_SECRET");
    /*XDM正式版本AppKey*/
    private   Pair<String,String> ALI_PUSH_XDM_RELEASE_APPKEY_AND_APPSECRET = new Pair<>("YOUR_ALI_PUSH_XDM_APP_KEY", "YOUR_ALI_PUSH_XDM_APP_SECRET");

    /*阿里推送AppKey*/
    private String aLiPushAppKey = "";
    /**
     * Both push values are assigned in onCreate after super.onCreate, and initPush reads them, so
     * it has to run after that assignment.
     */
    private String aLiPushAppSecret = "";

    private boolean hasCenterNoticeReset = false; // 中心通知是否已重置

    @Override
    public void onCreate() {

        // The base class repeats this check, but its return leaves only the base method; this one
        // keeps the overrides below from running in the analyzer process.
        if (LeakCanary.isInAnalyzerProcess(this)) {
            // This process is dedicated to LeakCanary for heap analysis.
            // You should not initialize your app in this process.
            return;
        }
        // Points the base class's static policy and agreement ids at this module's resources,
        // replacing the defaults.
        privacy_policy_url = com.talvatia.pay.order.phone.pos.R.string.privacy_policy_url;
        user_agreement_url = com.talvatia.pay.order.phone.pos.R.string.user_agreement_url;
        //设置主页面和登录页面
        AppGlobals.INSTANCE.setMainAct(MainActivity.class);
        AppGlobals.INSTANCE.setLoginAct(LoginActivity.class);
        LMAppConfig.appVersion = "5.9.6";
        // POS hardware that is not an OEM KM build reports type 3 "Pos"; every other device
        // reports type 4 "Mobile". Both branches set the same MQTT flags.
        if (AppGlobals.INSTANCE.isPosDevice()&&!LMAppConfig.isOEMKMApp()) {//pos设备且不是OEM KM应用
            LMAppConfig.appTypeParam = "Pos";
            LMAppConfig.appType = 3;
            isPosDevice = true;
            LMAppConfig.MQTT_ENABLE = false;
            LMAppConfig.MQTT_MAKEUP = true;

        } else {
            LMAppConfig.appTypeParam = "Mobile";
            LMAppConfig.appType = 4;
            isPosDevice = false;
            LMAppConfig.MQTT_ENABLE = false;
            LMAppConfig.MQTT_MAKEUP = true;
        }


        // Reassigns the base class statics with the same Bugly values and a different logo.
        bugly_appId = "YOUR_BUGLY_APP_ID";
        BUGLY_BUG_TAG = 213500;
        appLogo = R.mipmap.ic_launcher_logo;

        // One log directory per product variant. The checks run in order, so QSB wins over OEM KM
        // and retail, and only retail also sets SettingConst.isRetailApp.
        if (LMAppConfig.isQsbApp()) {
            FULog.init(this, false, "qsposLog", true);
        } else if (LMAppConfig.isOEMKMApp()) {
            FULog.init(this, false, "kmposLog", true);
        } else if (LMAppConfig.isRetailApp()) {
            SettingConst.isRetailApp = true;
            FULog.init(this, false, "retailLog", true);
        } else {
            FULog.init(this, false, "posLog", true);
        }

        // Base setup runs here, after the type and logging settings it depends on.
        super.onCreate();
        // Uses the same variant order as the logging choice; the fallback branch is ZZB, which
        // also sets the Umeng id and tag.
        if (LMAppConfig.isQsbApp()) {
            aLiPushAppKey = ALI_PUSH_QSB_RELEASE_APPKEY_AND_APPSECRET.getFirst();
            aLiPushAppSecret = ALI_PUSH_QSB_RELEASE_APPKEY_AND_APPSECRET.getSecond();

        } else if (LMAppConfig.isOEMKMApp()) {
            aLiPushAppKey = ALI_PUSH_XDM_RELEASE_APPKEY_AND_APPSECRET.getFirst();
            aLiPushAppSecret = ALI_PUSH_XDM_RELEASE_APPKEY_AND_APPSECRET.getSecond();

        } else if (LMAppConfig.isRetailApp()) {
            aLiPushAppKey = ALI_PUSH_FLM_RELEASE_APPKEY_AND_APPSECRET.getFirst();
            aLiPushAppSecret = ALI_PUSH_FLM_RELEASE_APPKEY_AND_APPSECRET.getSecond();

        } else {
            aLiPushAppKey = ALI_PUSH_ZZB_RELEASE_APPKEY_AND_APPSECRET.getFirst();
            aLiPushAppSecret = ALI_PUSH_ZZB_RELEASE_APPKEY_AND_APPSECRET.getSecond();
            UMENG_ID = "YOUR_UMENG_APP_KEY";
            UMENG_TAG = "zzb";
        }

        // Third-party SDKs start only once the stored agreement flag is true; until then only the
        // base setup and push run.
        if (MmkvUtil.get(AgreementDialog.Companion.getSH_AGREEMENT(), false)){
            InitUtils.initThreeSDK(applicaiton);
        }
        initPush();
    }

    @Override
    public void initPush() {
        // Builds the push parameters from the key and secret chosen in onCreate, so it must run
        // after that choice.
        AliPushInitParams params = new AliPushInitParams(
                this,
                aLiPushAppKey,
                aLiPushAppSecret,
                R.mipmap.ic_launcher_logo,
                com.talvatia.pay.order.phone.pos.R.mipmap.alicloud_notification_small_icon,
                true,
                new Pair<String, String>("YOUR_PUSH_CHANNEL1_APP_ID", "YOUR_PUSH_CHANNEL1_APP_KEY"),
                new Pair<String, String>("YOUR_PUSH_CHANNEL2_APP_KEY", "YOUR_PUSH_CHANNEL2_APP_SECRET"),
                new Pair<String, String>("YOUR_PUSH_CHANNEL3_APP_ID", "YOUR_PUSH_CHANNEL3_APP_SECRET"),
                false
        );
        FyAbility.INSTANCE.initPush(params, null);
    }

    /**
     * Held in memory only: false at every process start, set once through markCenterNoticeReset,
     * and never cleared.
     */
    public boolean hasCenterNoticeReset() { return hasCenterNoticeReset; }

    public void markCenterNoticeReset() { hasCenterNoticeReset = true; }
}
