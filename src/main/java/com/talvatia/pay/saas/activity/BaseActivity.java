package com.talvatia.pay.saas.activity;

import androidx.appcompat.app.AppCompatActivity;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.talvatia.pay.baselibrary.Messaage.BaseMessage;
import com.talvatia.pay.baselibrary.ui.FyBaseActivity;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.listener.OnScannerListener;
import com.talvatia.pay.saas.manager.InputScannerManager;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.views.TitleBarLayout;
import com.talvatia.pay.translate.I18nUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Base of the app's screens. A screen sets its layout in onCreate; the layout's root becomes
 * mRootView, a title bar with the id titleBarLayout becomes titleBarLayout (its left side goes
 * back), and then the screen's initViews runs. Screens receive app events through
 * onEventMainThread and ask for permissions through appRequestPermissions.
 */
public abstract class BaseActivity extends FyBaseActivity implements View.OnClickListener,
        EasyPermissions.PermissionCallbacks, OnScannerListener {

    protected final String TAG = getClass().getSimpleName();
    protected View mRootView;
    protected TitleBarLayout titleBarLayout;
    private ProgressDialog progressDialog;
    private long lastBackTime;

    protected abstract void initViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onContentSet(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
    }

    /** The same for a layout given as its view (a view binding's root). */
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onContentSet(view);
    }

    private void onContentSet(View root) {
        mRootView = root;
        titleBarLayout = findViewById(R.id.titleBarLayout);
        if (titleBarLayout != null) {
            titleBarLayout.setLeftClickListener(v -> {
                if (onBackAction()) {
                    finish();
                }
            });
        }
        initViews();
    }

    @Override
    protected void onDestroy() {
        dismissProgress();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public Activity getActivity() {
        return this;
    }

    /** The model a screen was started with (extra "_model"). */
    public Object getModel() {
        return getIntent().getSerializableExtra("_model");
    }

    public boolean isActivityExist() {
        return !isFinishing() && !isDestroyed();
    }

    public void toast(String msg) {
        AppInfoUtils.toast(msg);
    }

    public void startActivity(Class<?> cls) {
        startActivity(new android.content.Intent(this, cls));
    }

    public void showProgress() {
        showProgress(I18nUtils.getString(R.string.jia_zai_shu_ju));
    }

    public void showProgress(String msg) {
        if (!isActivityExist()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** A screen's check of its input before it goes on; true when it may go on. */
    protected boolean checkValue(boolean showProgress) {
        return true;
    }

    /**
     * Asks for the permissions, explaining why with the text; onPermissionsGranted or
     * onPermissionsDenied follows with the request code.
     */
    public void appRequestPermissions(String[] perms, String rationale, int requestCode) {
        if (EasyPermissions.hasPermissions(this, perms)) {
            onPermissionsGranted(requestCode, Arrays.asList(perms));
        } else {
            EasyPermissions.requestPermissions(this, rationale, requestCode, perms);
        }
    }

    public boolean hasPermissions(String[] perms) {
        return EasyPermissions.hasPermissions(this, perms);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseMessage message) {
    }

    /** What the back key does; true lets the screen close. */
    protected boolean onBackAction() {
        return true;
    }

    /** A second back press within two seconds leaves the app. */
    protected void onExitPrompt() {
        long now = System.currentTimeMillis();
        if (now - lastBackTime > 2000) {
            lastBackTime = now;
            toast(I18nUtils.getString(R.string.zai_an_yi_ci_tui_chu));
        } else {
            ActivityManager.getInstance().exitApp();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && !onBackAction()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
    }

    // ---- ordering ----
    /** The screen takes codes from the keyboard-typing scanner (InputScannerManager). */
    protected boolean useScannerKey;
    /** The screen takes codes from the terminal's built-in scanner. */
    protected boolean isSupportA8Scan;

    /** Starts the screen with its model (extra "_model"). */
    public void startActivity(Class<?> cls, Object model) {
        android.content.Intent intent = new android.content.Intent(this, cls);
        intent.putExtra("_model", (Serializable) model);
        startActivity(intent);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (useScannerKey && InputScannerManager.getInstance().dispatchKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public void showProgress(String msg, boolean cancelable) {
        showProgress(msg);
        if (progressDialog != null) {
            progressDialog.setCancelable(cancelable);
        }
    }

    /** A code from a scanner, for the screen that registered with InputScannerManager. */
    @Override
    public void onScannerResult(String code) {
    }
}
