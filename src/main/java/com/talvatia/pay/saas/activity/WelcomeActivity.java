/*
 * Runs the launch screen. It drops a repeat launcher start when the app's task already exists and
 * sets up Sunmi services on newer Sunmi devices. It shows an agreement dialog before first use,
 * then requests network permissions. Once permissions are granted, the stored login state decides
 * whether the main or the login screen opens. A logged-in user first fetches a key, and a failed
 * fetch ends in a dialog that exits the app. On some POS setups, startup first polls until a TUSN
 * is read and cached.
 */
package com.talvatia.pay.saas.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.talvatia.pay.baselibrary.util.AppGlobals;
import com.talvatia.pay.baselibrary.util.HiStatusBar;
import com.talvatia.pay.device.utils.SunmiDeviceUtils;
import com.talvatia.pay.dialog.CommomDialog;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.CustomApplicaiton;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.dialog.AgreementDialog;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.UserLoginManager;
import com.talvatia.pay.saas.model.UserModel;
import com.talvatia.pay.saas.utils.AppUtils;
import com.talvatia.pay.saas.utils.InitUtils;
import com.talvatia.pay.saas.utils.MmkvUtil;
import com.talvatia.pay.translate.I18nUtils;
import com.sunmi.sunmiopenservice.SunmiOpenServiceWrapper;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends BaseWelcomeActivity {

    /**
     * Passed to appRequestPermissions with request code 0; onPermissionsGranted continues the
     * startup flow.
     */
    String[] permissions = {
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.INTERNET
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        HiStatusBar.INSTANCE.setStatusBar(this, true, 0, true);
        // A MAIN/LAUNCHER start that is not the task root means the app's task already exists, so
        // this instance finishes at once and the existing task stays as it was. super.onCreate
        // must still run before finish, because Android requires it.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    super.onCreate(savedInstanceState);
                    finish();
                    return;
                }
            }
        }
        // Runs only on Sunmi hardware with an SDK level above Q, that is API 30 or later.
        if ("SUNMI".equalsIgnoreCase(android.os.Build.MANUFACTURER) && android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.Q) {
            SunmiOpenServiceWrapper.getInstance().onCreate(CustomApplicaiton.applicaiton);
            SunmiDeviceUtils.connectTmsService();
        }
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    @Override
    protected void initViews() {
        // The consent flag defaults to false, so a first launch shows the dialog. Third-party SDKs
        // are initialised only inside its accept callback. Once consent is stored, startup waits
        // 1000 ms instead.
        boolean isAgree = MmkvUtil.get(AgreementDialog.Companion.getSH_AGREEMENT(), false);
        if (!isAgree) {
            DialogUtils.showAgreementDialog(this, () -> {
                InitUtils.initThreeSDK(AppGlobals.INSTANCE.get());
                appInit();
            });
        } else {
            mRootView.postDelayed(() -> appInit(), 1000);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        UserModel user = LoginCtrl.getInstance().getUserModel();
        // Short-circuiting means the token and timestamp are read only after LoginCtrl reports a
        // login, and both must be non-empty.
        boolean isLogin
                = LoginCtrl.getInstance().isLogin()
                && !TextUtils.isEmpty(user.getToken())
                && !TextUtils.isEmpty(user.getTimestamp());
        // On the mobile POS project, a non-cashier user gets the key fetch started with no
        // callback, and the main page opens without waiting for its result.
        if (isLogin && LMAppConfig.isPosProjectForMoblie() && !user.isCashierRole()) {
            UserLoginManager.INSTANCE.getKeyNoCheck(null);
            goToMainPage();
        } else if (isLogin) {
            UserLoginManager.INSTANCE.getKeyNoCheck(data -> {
                if (data.success) {
                    goToMainPage();
                } else {
                    try {
                        // A null failure message is replaced by the localized network-error text,
                        // so the dialog always has something to show.
                        if (data.obj == null) {
                            data.obj = I18nUtils.getString(R.string.net_error);
                        }
                        CommomDialog dialog = new CommomDialog(getActivity(), data.obj);
                        // The dialog has only a negative button, and any click exits the whole
                        // app.
                        dialog.setPositiveButton(null)
                                .setNegativeButton(I18nUtils.getString(com.talvatia.pay.ui.R.string.que_ding))
                                .setListener((dialog1, which) -> ActivityManager.getInstance().exitApp());
                        dialog.show();
                    } catch (Exception e) {
                        toast(data.msg);
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // With no valid login, the login activity opens and this screen closes.
            startActivity(AppGlobals.INSTANCE.getLoginAct());
            finish();
        }
    }

    protected void appInit() {
        if (CustomApplicaiton.isPosDevice) {
            if(AppGlobals.INSTANCE.isMustHasFYService() &&AppUtils.isAppInstalled(this, "com.fuioupay.deviceservice")){
                String topwiseTusn = MmkvUtil.get("TOPWISETUSN", "");
                if (TextUtils.isEmpty(topwiseTusn)) {
                    // Polling starts after 2000 ms and repeats every 1000 ms. Each tick checks
                    // isConnectTopWise, and the timer stops only once a non-empty TUSN is read.
                    // Until then it keeps running and permissions are not requested.
                    timer = new Timer();
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            // Poll until the TopWise service returns a TUSN, then cache it
                            if (isConnectTopWise) {
                                String tusn = BaseMainActivity.getTUSN();
                                if (!TextUtils.isEmpty(tusn)) {
                                    timer.cancel();
                                    MmkvUtil.put("TOPWISETUSN", tusn);
                                    // The TimerTask runs on the timer's own thread, so the
                                    // permission request is posted back to the UI thread.
                                    runOnUiThread(() -> checkPermission());
                                }
                            }
                        }
                    };
                    timer.schedule(task, 2000, 1000);
                }else{
                    checkPermission();
                }
            }else{
                checkPermission();
            }
        } else {
            checkPermission();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void checkPermission() {
        // The rationale shown to the user is the app name followed by the localized request text.
        String des = getString(com.umeng.umzid.R.string.app_name) + I18nUtils.getString(R.string.welcome_need_request_right);
        appRequestPermissions(permissions, des, 0);
    }

    /**
     * 进入App
     */
    @Override
    public void goToMainPage() {
        Intent intent = new Intent();
        // Carries the notice and the _index extras from the launch intent over to the main screen;
        // _index falls back to 0.
        if (getIntent().hasExtra("fySaasNotice")) {
            intent.putExtra("fySaasNotice", getIntent().getStringExtra("fySaasNotice"));
        }
        if (getIntent().hasExtra("_index")) {
            intent.putExtra("_index", getIntent().getIntExtra("_index", 0));
        }
        intent.setClass(this, AppGlobals.INSTANCE.getMainAct());
        startActivity(intent);
        // Finishing here keeps the launch screen out of the back stack.
        finish();
    }
}
