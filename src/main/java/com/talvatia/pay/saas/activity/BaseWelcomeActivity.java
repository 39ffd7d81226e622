/*
 * Runs the app's launch screen: it drops duplicate launcher starts, detects POS hardware and
 * companion apps, and sets the shared LMAppConfig flags. It can connect the TMS service and the
 * card device. It then asks for privacy consent or waits one second before appInit, which may poll
 * for a device TUSN before requesting permissions. Granted permissions route to the main screen,
 * the login screen or an exit dialog depending on the stored login. onDestroy releases the TMS
 * connection, the device service binding and the polling timer that the earlier steps may have
 * created.
 */
package com.talvatia.pay.saas.activity;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.a8device.ConnectCallback;
import com.talvatia.pay.a8device.DeviceManager;
import com.talvatia.pay.a8device.pboc.PBOCHelper;
import com.talvatia.pay.baselibrary.util.AppGlobals;
import com.talvatia.pay.baselibrary.util.HiStatusBar;
import com.talvatia.pay.dialog.CommomDialog;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.CustomApplicaiton;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.dialog.AgreementDialog;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.UserLoginManager;
import com.talvatia.pay.saas.model.UserModel;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.AppUtils;
import com.talvatia.pay.saas.utils.InitUtils;
import com.talvatia.pay.saas.utils.MmkvUtil;
import com.sunmi.sunmiopenservice.SunmiOpenServiceWrapper;
import com.sunmi.tms.api.TMSApi;
import com.sunmi.tms.api.TMSServiceConnection;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.jessyan.autosize.internal.CancelAdapt;

public class BaseWelcomeActivity extends BaseActivity implements CancelAdapt {

    /**
     * Base permission set; onCreate swaps in a larger array with external storage access for stock
     * projects, so every later request uses whichever array was chosen there.
     */
    private String[] permissions = {Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.INTERNET};

    /**
     * Polling timer created only by appInit when no TUSN is stored; onDestroy cancels it so the
     * polling thread does not outlive the activity.
     */
    Timer timer;
    /**
     * Static, so its value is shared by all instances; onCreate resets it to false and the device
     * connect callback sets it true, which is what the TUSN polling task waits for.
     */
    protected static boolean isConnectTopWise;

    ConnectCallback connectCallback = new ConnectCallback() {
        @Override
        public void onConnect(PBOCHelper pbocHelper) {
            isConnectTopWise = true;
            DeviceManager.getInstance().lockDevice();
        }

    };

    /**
     * Static handle that connectTmsService overwrites on each call; disconnectTmsService clears
     * it.
     */
    public static TMSApi sTmsApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (LMAppConfig.isStockProject()) {
            permissions = new String[]{Manifest.permission.ACCESS_WIFI_STATE,
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.INTERNET,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }

        // Launched again from the launcher while the task already exists: just close this instance
        if (!isTaskRoot()) {
            // Only a relaunch through MAIN plus the LAUNCHER category is closed here, so other
            // intents that reach a non-root instance still run the full startup.
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    // super.onCreate must still be called before finishing, because Android throws
                    // if an activity's onCreate returns without calling it.
                    super.onCreate(savedInstanceState);
                    finish();
                    return;
                }
            }
        }


        if("SUNMI".equalsIgnoreCase(Build.MANUFACTURER)) {
            // Requires an API level above Q (29), so the TMS connection is made only on Android 11
            // and later.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q){
                SunmiOpenServiceWrapper.getInstance().onCreate(CustomApplicaiton.applicaiton);
                connectTmsService();
            }
        }

        super.onCreate(savedInstanceState);

        // Clears any connected state left over from an earlier instance, since the flag is static.
        isConnectTopWise = false;

        HiStatusBar.INSTANCE.setStatusBar(this, true, 0, true);

        if (CustomApplicaiton.isPosDevice) {
            // The same installed-app check decides IS_CALLPAY here and IS_CONNECT_POS_SERVICE
            // below, so the two flags always hold the same value after onCreate.
            if (AppUtils.isAppInstalled(this, "com.fuioupay.deviceservice")) {
                LMAppConfig.IS_CALLPAY = true;
                // Bluetooth is only switched on for LANDI devices and only when it is off or the
                // adapter is missing (openBlue then does nothing for a missing adapter).
                if ("LANDI".equals(Build.MANUFACTURER) && !checkBlue()) {
                    openBlue();
                }

            } else {
                LMAppConfig.IS_CALLPAY = false;
            }

            if (AppUtils.isAppInstalled(this, "com.talvatia.pay.fzgpos")) {
                LMAppConfig.IS_INSTALLFZG = true;
            } else {
                LMAppConfig.IS_INSTALLFZG = false;
            }
        }

        setContentView(R.layout.activity_welcome);

        if (CustomApplicaiton.isPosDevice) {

            if (AppUtils.isAppInstalled(this, "com.fuioupay.deviceservice")) {
                LMAppConfig.IS_CONNECT_POS_SERVICE = true;
            } else {
                LMAppConfig.IS_CONNECT_POS_SERVICE = false;
            }

            XLog.i("  IS_CONNECT_POS_SERVICE :  " + LMAppConfig.IS_CONNECT_POS_SERVICE);

            if (!LMAppConfig.IS_CONNECT_POS_SERVICE) {

                boolean isExists = false;

                // Matches the manufacturer case-insensitively against the list of brands that need
                // the device service; the same scan is repeated in appInit.
                for (String serialNo : AppInfoUtils.serialNoBySeviceList) {
                    if (Build.MANUFACTURER.equalsIgnoreCase(serialNo)) {
                        isExists = true;
                        break;
                    }
                }

                // A listed brand without the service gets a blocking dialog whose only button
                // exits the app; unlisted brands fall through and continue startup without
                // initDevice.
                if (isExists) {
                    try {
                        CommomDialog commomDialog = new CommomDialog(getActivity(), "未检测到富友服务，请至应用市场下载安装后重新进入");
                        commomDialog.setPositiveButton(null)
                                .setNegativeButton("确定")
                                .setListener(new CommomDialog.OnCloseListener() {
                                    @Override
                                    public void onClick(Dialog dialog, boolean confirm) {
                                        ActivityManager.getInstance().exitApp();
                                    }
                                });
                        commomDialog.show();
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        toast("未检测到富友服务");
                        // Both the dialog path and its failure path return, so nothing else in
                        // onCreate runs after them.
                        return;
                    }
                }
            } else {
                initDevice();
            }
        }

    }

    // 连接 TMS 服务
    private void connectTmsService() {
        // A new TMSApi replaces the static one each time onCreate reaches this path; the
        // connection callbacks only log.
        sTmsApi = new TMSApi();
        // 开启日志，可观察 TMS 通讯日志信息
        sTmsApi.setLoggable(true);
        sTmsApi.connect(this, new TMSServiceConnection() {
            @Override
            public void onServiceConnected() {
                Log.i("tms_e", "  TMSApi  onServiceConnected  ");
            }

            @Override
            public void onServiceDisconnected() {
                Log.i("tms_e", "  TMSApi  onServiceDisconnected  ");
            }
        });
    }

    // 断开连接
    private void disconnectTmsService() {
        if (sTmsApi != null) {
            sTmsApi.disconnect();
            sTmsApi = null;
        }
    }


    public void initDevice() {

        try {
            // The callback passed here sets isConnectTopWise and locks the device once the device
            // connects; any init failure is printed and startup goes on unconnected.
            DeviceManager.getInstance().init(CustomApplicaiton.applicaiton, connectCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private boolean checkBlue() {
        // Returns false both when the device has no Bluetooth adapter and when the adapter is off.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.isEnabled()) {
            return true;
        } else {
            return false;
        }
    }

    private void openBlue() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && !adapter.isEnabled()) {
            adapter.enable();
        }

    }

    @Override
    protected void initViews() {

        // 是否显示隐私弹窗 判断隐私
        if (!MmkvUtil.get(AgreementDialog.Companion.getSH_AGREEMENT(), false) &&
                LMAppConfig.isPosProjectForMoblie()) {
            DialogUtils.showAgreementDialog(this, new AgreementDialog.AgreementCallback() {
                @Override
                public void agree() {
                    //初始化三方平台信息
                    InitUtils.initThreeSDK(AppGlobals.INSTANCE.get());

                    appInit();
                }

            });

            return;
        }

        // Otherwise appInit runs after a one-second delay posted on the window's decor view.
        getActivity().getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                appInit();
            }
        }, 1000);

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);

        UserModel userModel = LoginCtrl.getInstance().getUserModel();
        boolean login = LoginCtrl.getInstance().isLogin();
        // login stays true only if the saved login exists and, for phone POS projects, both token
        // and timestamp are non-empty; for example a phone POS login with an empty timestamp is
        // treated as logged out.
        if (login && (!LMAppConfig.isPhonePosProject() || (!TextUtils.isEmpty(userModel.getToken())
                && !TextUtils.isEmpty(userModel.getTimestamp()))))
            login = true;
        else
            login = false;

        // Non-cashier mobile POS users go straight to the main screen; the key request is started
        // with no listener, so its result is not awaited.
        if (login && LMAppConfig.isPosProjectForMoblie() && !userModel.isCashierRole()) {
            UserLoginManager.INSTANCE.getKeyNoCheck(null);
            goToMainPage();
            return;
        }


        if (login) {
            // Other logged-in users wait for the key request: success opens the main screen,
            // failure shows the returned message or a default network-error text in a dialog that
            // exits the app.
            UserLoginManager.INSTANCE.getKeyNoCheck(new OnDataListener() {
                @Override
                public void callBack(HttpStatus status) {
                    if (status.success) {
                        LMAppConfig.isPhonePosProject();
                        goToMainPage();
                    } else {
                        try {
                            if(status.obj==null){
                                status.obj="网络请求失败,请检查网络";
                            }
                            CommomDialog commomDialog = new CommomDialog(getActivity(), status.obj);
                            commomDialog.setPositiveButton(null)
                                    .setNegativeButton("确定")
                                    .setListener(new CommomDialog.OnCloseListener() {
                                        @Override
                                        public void onClick(Dialog dialog, boolean confirm) {
                                            ActivityManager.getInstance().exitApp();
                                        }
                                    });
                            commomDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // If the dialog cannot be shown, the fallback toast uses status.msg
                            // rather than the dialog text.
                            toast(status.msg);
                        }
                    }
                }
            });
        } else {
            // Without a valid login the login activity is opened and this screen closes.
            startActivity(AppGlobals.INSTANCE.getLoginAct());
            finish();
        }
    }

    protected void appInit() {

        // Devices that are not POS terminals skip all device checks and request permissions at
        // once.
        if (!CustomApplicaiton.isPosDevice) {
            appRequestPermissions(permissions, getString(R.string.app_name) + "需要请求相关权限", 0);
            return;
        }

        boolean isExists = false;

        for (String serialNo : AppInfoUtils.serialNoBySeviceList) {
            if (Build.MANUFACTURER.equalsIgnoreCase(serialNo)) {
                isExists = true;
                break;
            }
        }

        if (isExists && AppUtils.isAppInstalled(this, "com.fuioupay.deviceservice")) {
            // An empty stored TOPWISETUSN means the TUSN must be read from the device before
            // permissions are requested.
            if (TextUtils.isEmpty(MmkvUtil.get("TOPWISETUSN",""))) {
                timer = new Timer();
                // The task runs on the Timer thread and checks isConnectTopWise first, so it only
                // reads the TUSN after the device connect callback has fired.
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        if (isConnectTopWise) {
                            String tusn = BaseMainActivity.getTUSN();
                            if (!TextUtils.isEmpty(tusn)) {
                                // Cancelling before storing stops further polls once a non-empty
                                // TUSN is found; until then polling continues indefinitely unless
                                // onDestroy cancels the timer.
                                timer.cancel();
                                // 存 mmkv 存 TUSN
                                MmkvUtil.put("TOPWISETUSN", tusn);
                                // runOnUiThread is needed because the permission request must
                                // leave the timer's background thread.
                                runOnUiThread(() -> appRequestPermissions(permissions, getString(R.string.app_name) + "需要请求相关权限", 0));
                            }
                        }
                    }
                };
                // First check after 2000 ms, then one check every 1000 ms.
                timer.schedule(timerTask, 2000, 1000);
            } else {
                appRequestPermissions(permissions, getString(R.string.app_name) + "需要请求相关权限", 0);
            }
        } else {
            appRequestPermissions(permissions, getString(R.string.app_name) + "需要请求相关权限", 0);

        }


    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // Refusing any requested permission exits the whole app rather than continuing with
        // reduced features.
        ActivityManager.getInstance().exitApp();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void checkPermission() {
        appRequestPermissions(permissions, getString(R.string.app_name) + "需要请求相关权限", 0);
    }

    public void goToMainPage() {
        Intent intent = new Intent();
        // Only the notice text and tab index extras are forwarded to the main screen, and each
        // only when the launching intent carried it; _index falls back to 0 only if its stored
        // value is not an int.
        if (getIntent().hasExtra("fySaasNotice")) {
            intent.putExtra("fySaasNotice", getIntent().getStringExtra("fySaasNotice"));
        }
        if (getIntent().hasExtra("_index")) {
            intent.putExtra("_index", getIntent().getIntExtra("_index", 0));
        }
        intent.setClass(this, AppGlobals.INSTANCE.getMainAct());
        startActivity(intent);
        finish();
    }

    @Override
    protected boolean onBackAction() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both releases share one try block, so if disconnecting TMS throws, the device service is
        // not unbound.
        try {
            disconnectTmsService();
            DeviceManager.getInstance().unBindService(CustomApplicaiton.applicaiton);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Dropping the callback and cancelling the timer stop device connect events and TUSN
        // polling from reaching this destroyed activity.
        connectCallback = null;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
