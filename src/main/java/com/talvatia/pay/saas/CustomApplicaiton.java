/*
 * Sets up the whole app process. The static initializer registers pull-to-refresh defaults.
 * onCreate skips LeakCanary's analyzer process and gives each secondary process its own WebView
 * data directory. It then starts storage, logging, language, device-type flags, the database, the
 * notification hook, image loading, Bluetooth, network state, HTTP and routing in a fixed order.
 * attachBaseContext runs before onCreate and applies the saved locale. The instance also tracks
 * wifi, mobile and other-network flags, and the setters post a NetworkMessage through EventBus
 * while a user is logged in; startNotification and stopNotification run the foreground and MQTT
 * services together.
 */
package com.talvatia.pay.saas;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.LanguageManager;
import com.talvatia.pay.baselibrary.LanguageManagerKt;
import com.talvatia.pay.baselibrary.LanguageUtils;
import com.talvatia.pay.baselibrary.TimeZoneUtils;
import com.talvatia.pay.device.ble.BleManager;
import com.talvatia.pay.device.utils.Log;
import com.talvatia.pay.dialog.manager.FloatWindowManager;
import com.talvatia.pay.saas.http.HttpUtils;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.manager.SystemConfigSyncManager;
import com.talvatia.pay.saas.message.NetworkMessage;
import com.talvatia.pay.saas.model.ShouldCompleteInfo;
import com.talvatia.pay.saas.service.AppForegroundService;
import com.talvatia.pay.saas.service.MQTTService;
import com.talvatia.pay.saas.thirdPay.ThirdOrderPayManager;
import com.talvatia.pay.saas.thirdPay.ThirdPayEnum;
import com.talvatia.pay.saas.thirdPay.work.YeahPayWork;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.FileUtils;
import com.talvatia.pay.saas.utils.MmkvUtil;
import com.talvatia.pay.saas.utils.NotificationUtils;
import com.talvatia.pay.translate.I18nUtils;
import com.hjq.toast.Toaster;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.squareup.leakcanary.LeakCanary;

import java.util.Locale;

import me.jessyan.autosize.AutoSize;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomApplicaiton extends Application {
    private static final String TAG = "CustomApplicaiton";
    /**
     * Bugly APPID
     */
    public static String bugly_appId = "YOUR_BUGLY_APP_ID";

    public static int BUGLY_BUG_TAG = 213500;
    /**
     * Static handle to the running instance, assigned early in onCreate; it stays null before that
     * and in the LeakCanary analyzer process.
     */
    public static CustomApplicaiton applicaiton;
    /**
     * 网络连接状态
     */
    private boolean wifi = false, mobile = false, otherNetwork = false;

    /**
     * Set only through setEnablaWifi; isNetworkConnect counts it as connected, but changing it
     * posts no NetworkMessage.
     */
    private boolean enablaWifi;

    /**
     * pos机
     */
    public static boolean isPosDevice = false;
    /**
     * 友盟appkey
     */
    public static String UMENG_ID = "";
    public static String UMENG_TAG = "";
    /**
     * 主app logo
     */
    public static int appLogo = R.mipmap.ic_mer_logo_default;

    public static int privacy_policy_url = R.string.privacy_policy_url;
    public static int user_agreement_url = R.string.user_agreement_url;

    public static ShouldCompleteInfo shouldCompleteInfo = null;

    static {
        // Registered in the static initializer so the defaults exist before any SmartRefreshLayout
        // is built: layouts get a ClassicsHeader with the tran and gray_80 colours and a
        // ClassicsFooter with 20-unit drawables.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            layout.setPrimaryColorsId(R.color.tran, R.color.gray_80);
            return new ClassicsHeader(context);
        });

        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context).setDrawableSize(20));

    }

    @Override
    public void onCreate() {
        if (LeakCanary.isInAnalyzerProcess(this)) {
            // This process is dedicated to LeakCanary for heap analysis.
            // You should not initialize your app in this process.
            return;
        }

        // Since Android P, processes of one app may not share a WebView data directory, so each
        // secondary process uses the text after its last colon as a suffix: a process named
        // pkg:push gets push, while the main process has no colon and keeps the default. This must
        // happen before any WebView is created here; any failure is only printed.
        try {
            String processName = AppInfoUtils.getCurrentProcessName(this);
            if (processName != null && processName.contains(":")) {
                String webViewDataDir = processName.substring(processName.lastIndexOf(':') + 1);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    WebView.setDataDirectorySuffix(webViewDataDir);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The static handle and MMKV storage are set up even before super.onCreate, so every later
        // initializer in this method can read stored values.
        applicaiton = this;
        MmkvUtil.init(applicaiton);
        AppInfoUtils.getVersion(applicaiton);
        super.onCreate();
        AutoSize.checkAndInit(this);
        Log.init();
        AppDebug.init();
        Toaster.init(this);
        android.util.Log.d(TAG, "Applicaiton onCreate");
        ActivityManager.getInstance().init(applicaiton);
        LanguageUtils.getInstance().init(this);
        I18nUtils.init(this);

        // IS_PAD is recomputed from isPadProject on every start.
        if (LMAppConfig.isPadProject()) {
            LMAppConfig.IS_PAD = true;
        } else {
            LMAppConfig.IS_PAD = false;
        }
        // Only ZZB and desk builds probe for the Yeah payment environment; if no pay worker comes
        // back, isYeahPayDevice keeps its earlier value.
        if (LMAppConfig.isZZBApp() || LMAppConfig.isDeskProject()) {
            //判断是否是 Yeah 支付设备
            YeahPayWork payWork = (YeahPayWork) ThirdOrderPayManager.getInstance().getPayWorkInstance(ThirdPayEnum.THIRD_YEAH);
            if (payWork != null) {
                LMAppConfig.isYeahPayDevice = payWork.isEnvOk();
            }
        }

        LMAppConfig.appSn = "";
        //初始化文件路径
        FileUtils.initFilePath();

        // Writes a startup banner to the log; the whole block is guarded, so a failing lookup such
        // as the process name cannot abort startup.
        try {
            XLog.i("------------------------------------------------------");

            XLog.i("Applicaiton onCreate");
            try {
                XLog.i("currentProcess: " + AppInfoUtils.getCurrentProcessName(this));
            } catch (Exception e) {
                XLog.e(e.getMessage());
            }
            XLog.i("设备型号 MODEL：" + Build.MODEL + "  " + Build.VERSION.SDK_INT);
            XLog.i("APP Version：" + AppInfoUtils.VERSION_NAME + "(" + AppInfoUtils.VERSION_CODE + ")");
            XLog.i("设备 BRAND：" + Build.BRAND);
            XLog.i("设备 DEVICE：" + Build.DEVICE);
            XLog.i("设备 MANUFACTURER：" + Build.MANUFACTURER);
            XLog.i(" AppType：" + LMAppConfig.getAppTypeStr());
            XLog.i("本地时间是否异常=" + TimeZoneUtils.getLocalTimeErrorStr());
            XLog.i("------------------------------------------------------");
        } catch (Exception e) {
            e.printStackTrace();
        }

        LMAppConfig.init();
        //创建通知渠道
        NotificationUtils.setNotificationChanl(this);
        SqliteProductManager.getInstance().init(this, false);
        SystemConfigSyncManager.getIntance().init(this);
        // Installs the notification filter from HookManager; if the reflection throws, the
        // exception is printed and notifications keep going through the stock manager.
        try {
            HookManager.hookNotificationManager(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Glide is configured explicitly here, with only error-level logging.
        GlideBuilder gb = new GlideBuilder();
        gb.setLogLevel(android.util.Log.ERROR);
        Glide.init(this, gb);
        BleManager.init(this);
        FloatWindowManager.getInstance().init(this);
        // Seeds the network flags from the currently active connection before HttpUtils starts.
        isNetworkAvailable();
        HttpUtils.init(applicaiton);
        ARouter.init(this);

    }



    /**
     * Android calls onTerminate only on emulators, never on production devices; here it closes the
     * tracked activities through ActivityManager before the framework call.
     */
    @Override
    public void onTerminate() {
        ActivityManager.getInstance().exitApp();
        super.onTerminate();
    }


    /**
     * Empty here; MyApplication overrides it to start push.
     */
    public void initPush() {
    }


    /**
     * Starts the foreground service, then the MQTT service; any exception is printed and swallowed
     * so callers are not interrupted.
     */
    public void startNotification() {
        try {
            startService(new Intent(this, AppForegroundService.class));
            MQTTService.startService(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops in the reverse order of startNotification, MQTT first, and swallows errors the same
     * way.
     */
    public void stopNotification() {
        try {
            MQTTService.stopService(this);
            stopService(new Intent(this, AppForegroundService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setEnablaWifi(boolean enablaWifi) {
        this.enablaWifi = enablaWifi;
    }

    /**
     * Posts a NetworkMessage on every call, even when the value is unchanged.
     */
    public void setWifi(boolean wifi) {
        this.wifi = wifi;
        networkChange();
    }

    public void setMobile(boolean mobile) {
        this.mobile = mobile;
        networkChange();
    }

    /**
     * Unlike setWifi and setMobile, this returns early when the value is unchanged, so repeated
     * equal reports post nothing.
     */
    public void setOtherNetwork(boolean otherNetwork) {
        if (this.otherNetwork == otherNetwork) return;
        this.otherNetwork = otherNetwork;
        networkChange();
    }

    /**
     * Clears the three link flags but leaves enablaWifi as it is, so isNetworkConnect can still
     * return true afterwards.
     */
    public void setNetworkDisconnct() {
        otherNetwork = false;
        mobile = false;
        wifi = false;
        networkChange();
    }

    //任意网络连接
    public boolean isNetworkConnect() {
        return wifi || mobile || enablaWifi || otherNetwork;

    }

    /*
     * 通知网络状态变化
     * */
    private void networkChange() {
        // Events go out only while logged in; while logged out the flags still change, but no
        // subscriber is told.
        if (LoginCtrl.getInstance().isLogin()) {
            EventBus.getDefault().post(new NetworkMessage(isNetworkConnect()));
        }
    }

    //检测网络是否可用
    public boolean isNetworkAvailable() {
        // If the active network is available and connected, one flag is raised by its type (wifi,
        // mobile or other) and true is returned. The other flags are left untouched and no
        // NetworkMessage is posted. A null manager or no active network gives false.
        ConnectivityManager manager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null && info.isAvailable() && info.isConnected()) {
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    wifi = true;
                } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    mobile = true;
                } else {
                    otherNetwork = true;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Runs before onCreate, so the locale is read straight from LanguageManager. The saved value
     * is JSON with language and country: {"language":"en","country":"US"} gives Locale en_US, and
     * the updated context is attached. A missing value or any JSONException falls back to the
     * unchanged base context.
     */
    @Override
    protected void attachBaseContext(Context base) {
        String data = LanguageManager.INSTANCE.getSavedLanguage(base);
        if (data != null) {
            try {
                JSONObject json = new JSONObject(data);
                Locale locale = new Locale(json.getString("language"), json.getString("country"));
                Context context = LanguageManagerKt.updateLocale(base, locale);
                super.attachBaseContext(context);
                return;
            } catch (JSONException ignore) {
            }
        }
        super.attachBaseContext(base);
    }


}
