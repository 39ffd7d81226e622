/*
 * Runs the sign-in screen: it checks the account and password fields, makes sure the phone-state
 * permission and device serial are available, fetches a key, and then logs in. Validation in
 * checkValue leads to onPermissionsGranted under LOGIN_REQUEST_PERMISSION, then getKey, and one
 * second after a good key it calls loginAction. A successful login refreshes products, loads
 * configuration and syncs shop info, and then toMain replaces this screen with MainActivity.
 * Device serials and flavour flags are read from and written to static fields on LMAppConfig.
 * Remembered account, password and the remember flag are kept through SharedPreferencesUtil.
 */
package com.talvatia.pay.saas.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvatia.pay.baselibrary.Messaage.BaseMessage;
import com.talvatia.pay.baselibrary.util.FyRes;
import com.talvatia.pay.dialog.CommomDialog;
import com.talvatia.pay.dialog.utils.KeyboardUtils;
import com.talvatia.pay.dialog.utils.Tools;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.CustomApplicaiton;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.dialog.UnbindDeviceDialog;
import com.talvatia.pay.saas.listener.Callback;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.manager.SystemConfigSyncManager;
import com.talvatia.pay.saas.message.BooleanMessage;
import com.talvatia.pay.saas.message.UpdateMainMenuMessage;
import com.talvatia.pay.saas.model.UserModel;
import com.talvatia.pay.saas.utils.AnimatorUtils;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.Convert;
import com.talvatia.pay.saas.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity {
    private static final String TAG = null;
    private HashMap<String, String> requestParams;

    // UI references.
    private AutoCompleteTextView acountEditText;
    private EditText password;
    private View usernamePromptView;
    ImageView logoIv;
    ImageView saveIv;
    ImageView agreeIv;
    private TextView agreeTitleTv;
    private TextView buildTypeTv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
    }

    /**
     * Request code that marks a permission result as part of a login attempt. Only results with
     * this code go on to getKey, and only denials with it show the re-authorise prompt.
     */
    private final int LOGIN_REQUEST_PERMISSION = 100;
    TextView appIntoTv;

    @Override
    protected void initViews() {
        appIntoTv = findViewById(R.id.appIntoTv);
        // Startup request uses code 1, not LOGIN_REQUEST_PERMISSION. A grant here only refreshes
        // the serial and device text without logging in, and a denial is ignored by
        // onPermissionsDenied.
        appRequestPermissions(permissions, "为保证程序正常使用，请授权访问手机信息权限", 1);
        setTitle("登录");
        requestParams = new HashMap<>();
        logoIv = findViewById(R.id.logoIv);

        usernamePromptView = findViewById(R.id.login_id_text);
        acountEditText = findViewById(R.id.account);
        agreeTitleTv = findViewById(R.id.agreeTitleTv);
        agreeIv = findViewById(R.id.agreeIv);

        password = findViewById(R.id.account_pass);
        findViewById(R.id.checkbox_remem_pass).setOnClickListener(this);
        saveIv = findViewById(R.id.saveIv);
        buildTypeTv = findViewById(R.id.buildTypeTv);
        findViewById(R.id.user_logon).setOnClickListener(this);
        findViewById(R.id.user_cancel).setOnClickListener(this);
        findViewById(R.id.next).setOnClickListener(this);
        // Pre-fills the account last saved by a successful loginAction, or an empty string on
        // first run.
        acountEditText.setText((String) SharedPreferencesUtil.get("lastLoginAct", ""));
        buildTypeTv.setVisibility(View.GONE);
        showDeviceInfo();
        // Enter on the password field, from the main or numeric keypad, starts the same validation
        // as the login button. Only key-down is handled and consumed, so the release does not fire
        // a second attempt.
        password.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {//只监听按下监听
                    if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                        checkValue(true);
                        return true;
                    }
                }
                return false;
            }
        });
        // Restores the password only while the remember flag is on. loginAction blanks the stored
        // value when the box is unticked at login, so nothing comes back in that case.
        if ((boolean) SharedPreferencesUtil.get("savePwd", false)) {
            saveIv.setSelected(true);
            String pwd = (String) SharedPreferencesUtil.get("pwd", "");
            if (!TextUtils.isEmpty(pwd)) {
                password.setText(pwd);
            }
        } else {
            saveIv.setSelected(false);
        }
        // Agreement starts selected so flavours that hide the checkbox still pass the agreement
        // test in checkValue. Only the mobile POS flavour resets it to unselected and makes the
        // user tick it.
        agreeIv.setSelected(true);
        if (LMAppConfig.isPosProjectForMoblie()) {
            agreeTitleTv.setVisibility(View.VISIBLE);
            agreeIv.setSelected(false);
            agreeIv.setVisibility(View.VISIBLE);
            agreeIv.setOnClickListener(this);

            String str = "已阅读并同意《个人信息保护政策》和《用户协议》";
            SpannableString ss = new SpannableString(str);//定义hyperlink
            ForegroundColorSpan what = new ForegroundColorSpan(Color.parseColor("#666666"));
            ForegroundColorSpan what2 = new ForegroundColorSpan(Color.parseColor("#666666"));
            ClickableSpan clickableSpan = new ClickableSpan()//需要clickablespan处理内容响应
            {
                @Override
                public void onClick(View widget) {
                    WebActivity.toThere(LoginActivity.this, FyRes.INSTANCE.getString(R.string.privacy_policy_url), "");
                }
            };
            ClickableSpan clickableSpan2 = new ClickableSpan()//需要clickablespan处理内容响应
            {
                @Override
                public void onClick(View widget) {
                    WebActivity.toThere(LoginActivity.this, FyRes.INSTANCE.getString(R.string.user_agreement_url), "");
                }
            };
            // Span ranges are character offsets into the sentence above. Index 6 is the first
            // bracket and 16 is exclusive, so 6 to 16 covers the first bracketed title (the
            // privacy policy link). 17 to 23 covers the second bracketed title through its closing
            // bracket (the user agreement link).
            ss.setSpan(what, 6, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(clickableSpan, 6, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ss.setSpan(what2, 17, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(clickableSpan2, 17, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Without LinkMovementMethod the ClickableSpans would be drawn but taps on them would
            // not reach onClick.
            agreeTitleTv.setMovementMethod(LinkMovementMethod.getInstance());           //设置movementmethod，处理span点击
            agreeTitleTv.setText(ss);
        } else {
            agreeTitleTv.setVisibility(View.GONE);
            agreeIv.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the info text from the serial, app version and code, device company and SDK level.
     * The pad flavour shows padAppSn and others show appSn. An empty serial drops the serial line
     * but keeps the leading newline, so the text then starts with a blank line.
     */
    private void showDeviceInfo() {
        final StringBuilder builder = new StringBuilder();
        String sn;
        if (!LMAppConfig.isPadProject()) {
            sn = LMAppConfig.appSn;
        } else {
            sn = LMAppConfig.padAppSn;
        }
        if (!TextUtils.isEmpty(sn)) {
            builder.append("序列号：");
            builder.append(sn);
        }
        builder.append("\n").append("版本号：").append(AppInfoUtils.VERSION_NAME).append("（").append(AppInfoUtils.VERSION_CODE).append(")").append("\n").append("设备型号：").append(AppInfoUtils.DEVICE_COMPANY).append(" ").append(Build.VERSION.SDK_INT);
        appIntoTv.setText(builder.toString());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Holds a single permission, so permissions.length is 1 in the size check of
     * onPermissionsGranted.
     */
    private String[] permissions = {Manifest.permission.READ_PHONE_STATE};

    /**
     * Also called directly by checkValue with an empty list and LOGIN_REQUEST_PERMISSION. Then
     * size 0 does not match length 1, but the request code lets the block run. A real grant of the
     * one permission passes with any code.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (perms.size() == permissions.length || requestCode == LOGIN_REQUEST_PERMISSION) {
            // Pad flavour needs both the app serial and a device UUID. A null UUID shows a dialog
            // whose only button exits the app, and the method returns before any key request.
            if (LMAppConfig.isPadProject()) {
                LMAppConfig.appSn = AppInfoUtils.getAppSN();
                LMAppConfig.padAppSn = AppInfoUtils.getDeviceUUID(this);
                if (LMAppConfig.padAppSn == null) {
                    try {
                        final CommomDialog dialog = new CommomDialog(getActivity(), "请检查wifi权限或设备信息权限是否开启");
                        dialog.setPositiveButton(null).setNegativeButton("确定").setListener(new CommomDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                ActivityManager.getInstance().exitApp();
                            }
                        });
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
            } else {
                LMAppConfig.appSn = AppInfoUtils.getAppSN();
            }
            // The serial lookup reports the sentinel value nopayservice when the payment service
            // is absent. The user is told to install it, and closing the dialog exits the app. If
            // the dialog itself throws, a toast is shown instead.
            if ("nopayservice".equals(LMAppConfig.appSn)) {
                //未检测到支付服务
                try {
                    final CommomDialog dialog = new CommomDialog(getActivity(), "未检测到富友服务，请至应用市场下载安装后重新进入");
                    dialog.setPositiveButton(null).setNegativeButton("确定").setListener(new CommomDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            ActivityManager.getInstance().exitApp();
                        }
                    });
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                    toast("未检测到富友服务");
                }
                return;
            }
            showDeviceInfo();
            // Only a login-triggered call goes on to the network. The serial is read again right
            // before getKey, so the key request sees the latest value.
            if (requestCode == LOGIN_REQUEST_PERMISSION) {
                LMAppConfig.appSn = AppInfoUtils.getAppSN();
                getKey();
            }
        }
    }

    @Override
    public void onPermissionsDenied(final int requestCode, List<String> perms) {
        if (requestCode == LOGIN_REQUEST_PERMISSION) {
            final CommomDialog dialog = new CommomDialog(getActivity(), "由于业务需要，每个终端需要通过设备信息生成唯一序列号。如果不授权访问手机信息权限，程序将退出。是否重新授权？");
            dialog.setTitle("温馨提示");
            dialog.setPositiveButton("授权").setNegativeButton("退出程序").setListener(new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        appRequestPermissions(permissions, "为保证程序正常使用，请授权访问手机信息权限", requestCode);
                        dialog.dismiss();
                    } else {
                        ActivityManager.getInstance().exitApp();
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * Shows progress and asks DataManager for a key. On success it waits 1000 ms on the decor
     * view, then logs in as a normal merchant with isJoinMerch false and isKearySuccess true,
     * leaving progress up for loginAction to dismiss. On failure it dismisses progress and handles
     * the error by flavour.
     */
    public void getKey() {
        showProgress();
        DataManager.getInstance().getKey(new OnDataListener() {
            @Override
            public void callBack(final HttpStatus hStatus) {
                if (hStatus.success) {
                    getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loginAction(false, true);
                        }
                    }, 1000);
                } else {
                    dismissProgress();
                    if (LMAppConfig.isPadProject()) {
                        // For the pad flavour, code 400001 shows the unbind-device hint, and the
                        // app exits once that dialog is dismissed. If showUnDeviceHint returns
                        // null, nothing more happens.
                        if ("400001".equals(hStatus.code)) {
                            UnbindDeviceDialog dialog = DialogUtils.showUnDeviceHint(getActivity());
                            if (dialog != null) {
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        ActivityManager.getInstance().exitApp();
                                    }
                                });
                            }
                        } else {
                            ActivityManager.getInstance().handleHttpError(hStatus);
                        }
                    } else {
                        try {
                            // For the other flavours, hStatus.obj is passed as the dialog message
                            // and closing it exits. If building or showing the dialog throws, the
                            // error goes to the shared HTTP error handler instead.
                            CommomDialog dialog = new CommomDialog(getActivity(), hStatus.obj);
                            dialog.setPositiveButton(null).setNegativeButton("确定").setListener(new CommomDialog.OnCloseListener() {
                                @Override
                                public void onClick(Dialog dialog, boolean confirm) {
                                    ActivityManager.getInstance().exitApp();
                                }
                            });
                            dialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            ActivityManager.getInstance().handleHttpError(hStatus);
                        }
                    }
                }
            }
        });
    }


    /**
     * Checks are in order: account not empty, password not empty, password at least 6 characters,
     * agreement ticked. The first failure toasts and returns false. For example, a 5-character
     * password stops at the length check even when the agreement is unticked.
     */
    @Override
    protected boolean checkValue(boolean showProgress) {
        if (acountEditText.getText() == null || acountEditText.getText().length() < 1) {
            toast("请输入帐号");
            return false;
        }
        if (password.getText() == null || password.getText().length() < 1) {
            toast("登录密码不能为空");
            return false;
        }
        if (password.getText().length() < 6) {
            toast("登录密码长度不能少于6位");
            return false;
        }

        // An unticked agreement also hides the keyboard and replaces any running animation with a
        // shake so the checkbox is noticed.
        if (!agreeIv.isSelected()) {
            toast("请确认是否已阅读《个人信息保护政策》和《用户协议》");
            KeyboardUtils.hideInput(acountEditText, this);
            agreeIv.clearAnimation();
            agreeIv.setAnimation(AnimatorUtils.shakeAnimation(2));
            return false;
        }
        // From Android P onward the phone-state request is skipped and the grant path is entered
        // directly. Earlier versions ask the system, and login resumes from onPermissionsGranted.
        // Either way the login chain starts before super.checkValue runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            onPermissionsGranted(LOGIN_REQUEST_PERMISSION, new ArrayList<String>());
        } else {
            appRequestPermissions(permissions, "为保证程序正常使用，请授权访问手机信息和读写权限", LOGIN_REQUEST_PERMISSION);
        }
        return super.checkValue(showProgress);
    }

    @Override
    public void onClick(View v) {
        {// 其他界面跳转
            if (v.getId() == R.id.next) {
                acountEditText.showDropDown();
            } else if (v.getId() == R.id.user_logon) {// 用户登录事件
                // The login tap goes on only when Tools.isFastClick(500) returns true, which
                // limits repeated taps within the 500 ms window.
                if (!Tools.isFastClick(500)) {
                    return;
                }
                checkValue(true);
            } else if (v.getId() == R.id.user_cancel) {// 取消
                ActivityManager.getInstance().exitApp();
            } else if (v.getId() == R.id.checkbox_remem_pass) {//记住密码
                // Toggling persists the remember flag at once. The password itself is written or
                // blanked only after a successful login.
                if (saveIv.isSelected()) {
                    saveIv.setSelected(false);
                    SharedPreferencesUtil.put("savePwd", false);
                } else {
                    saveIv.setSelected(true);
                    SharedPreferencesUtil.put("savePwd", true);
                }
            } else if (v.getId() == R.id.agreeIv) {//同意协议
                agreeIv.setSelected(!agreeIv.isSelected());
            }
        }
    }

    /**
     * Notifications are started and MainActivity is launched before this activity finishes. The
     * BaseMessage(2) event is posted 200 ms later on the root view, so it is sent after the
     * switch.
     */
    private void toMain() {
        CustomApplicaiton.applicaiton.startNotification();

        startActivity(new Intent(this, MainActivity.class));
        finish();
        mRootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new BaseMessage(2));
            }
        }, 200);
    }

    /**
     * The flag passed to the product update is true when the local product store has no newest
     * product. Whatever the outcome, the callback loads configuration and syncs shop info in
     * parallel. The sync result is posted as an UpdateMainMenuMessage, and a success also posts
     * BooleanMessage(20, true).
     */
    private void updateProduct() {
        DialogUtils.updateProduct(this, SqliteProductManager.getInstance().getNewProduct() == null, new Callback() {
            @Override
            public void onCallback(boolean success, String msg, Object obj) {
                loadConfig();
                DataManager.getInstance().syncShopInfo(false, true, new OnDataListener() {
                    @Override
                    public void callBack(HttpStatus hStatus) {
                        EventBus.getDefault().post(new UpdateMainMenuMessage(hStatus.success, hStatus.msg));
                        if (hStatus.success) {
                            EventBus.getDefault().post(new BooleanMessage(20, true));
                        }
                    }
                });
            }
        });
    }

    /**
     * Success and failure both dismiss the shared dialog and go to the main screen, so a config
     * load failure does not block entry.
     */
    private void loadConfig() {
        SystemConfigSyncManager.getIntance().configLoad(new SystemConfigSyncManager.OnLoadListener() {
            @Override
            public void OnLoadSuccess() {
                ActivityManager.getInstance().dismissDialog();
                toMain();
            }

            @Override
            public void OnLoadFail(String msg) {
                ActivityManager.getInstance().dismissDialog();
                toMain();
            }
        });
    }

    @Override
    protected boolean onBackAction() {
        onExitPrompt();
        return false;
    }

    /**
     * Sends the account with the password as a lowercase MD5 hex digest. The two flags select the
     * merchant-join retry (true, false) or a normal login (false, true).
     */
    private void loginAction(final boolean isJoinMerch, final boolean isKearySuccess) {
        String passwordStr = Convert.MD5EncodeToHex(password.getText().toString()).toLowerCase();
        DataManager.getInstance().login(acountEditText.getText().toString(), passwordStr, isJoinMerch, isKearySuccess, new OnDataListener() {
            @Override
            public void callBack(final HttpStatus hStatus) {
                dismissProgress();
                if (hStatus.success) {
                    UserModel user = (UserModel) hStatus.obj;
                    //更新收银员信息
                    LoginCtrl.getInstance().getUserModel().setCashierId(acountEditText.getText().toString());
                    //查新商品
                    updateProduct();
                    // Saves the account for the next pre-fill. The password is kept only while the
                    // remember box is selected and is blanked otherwise.
                    SharedPreferencesUtil.put("lastLoginAct", acountEditText.getText().toString());
                    if (saveIv.isSelected()) {
                        SharedPreferencesUtil.put("pwd", password.getText().toString());
                    } else {
                        SharedPreferencesUtil.put("pwd", "");
                    }
                } else {
                    if (!LMAppConfig.isPadProject()) {
                        // Outside the pad flavour, SAAS100001 offers to bind a store and retries
                        // with isJoinMerch true. SAAS100002 shows the server message and retries a
                        // normal login. Any other code toasts the message and passes it to the
                        // shared error handler.
                        if ("SAAS100001".equals(hStatus.code)) {//机具未绑定门店，返回码
                            DialogUtils.showWarnDialog(getActivity(), "提示", "当前收银机未绑定门店，是否立即绑定门店？", null, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    loginAction(true, false);
                                }
                            });
                        } else if ("SAAS100002".equals(hStatus.code)) {
                            DialogUtils.showWarnDialog(getActivity(), "提示", hStatus.msg, null, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    loginAction(false, true);
                                }
                            });
                        } else {
                            AppInfoUtils.toast(hStatus.msg);
                            ActivityManager.getInstance().handleHttpError(hStatus);
                        }
                    } else {
                        // In the pad flavour, both SAAS codes and 400001 only show the
                        // unbind-device hint with no retry.
                        if ("SAAS100001".equals(hStatus.code) || "SAAS100002".equals(hStatus.code) || "400001".equals(hStatus.code)) {
                            DialogUtils.showUnDeviceHint(getActivity());
                        } else {
                            ActivityManager.getInstance().handleHttpError(hStatus);
                        }
                    }
                }
            }
        });
    }

    /**
     * NEW_TASK together with CLEAR_TASK starts login in a fresh task and drops every activity
     * already on the back stack. It also lets the method be called with a non-activity context.
     */
    public static void toThere(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }


    /**
     * For three external keyboards matched by device name (ignoring case), releasing the delete
     * key opens the exit prompt and consumes that release. The delete key-down and all other keys
     * still go to the normal dispatch, as do all events from any other device.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getDevice() != null && (event.getDevice().getName().equalsIgnoreCase("USB-HID GamingKeyBoard") || event.getDevice().getName().equalsIgnoreCase("USB    Wired 30 Keypad USB Keyboard")
                || event.getDevice().getName().equalsIgnoreCase("Windows USB Keyboard"))) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {

                if (event.getAction() == KeyEvent.ACTION_UP) {
                    onExitPrompt();
                    return true;
                }
            }
            return super.dispatchKeyEvent(event);
        } else {
            return super.dispatchKeyEvent(event);
        }
    }
}
