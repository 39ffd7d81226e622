package com.talvatia.pay.saas;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;

import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.a8device.DeviceManager;
import com.talvatia.pay.saas.activity.BaseActivity;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.listener.Callback;
import com.talvatia.pay.saas.constants.VerifyAction;
import com.talvatia.pay.saas.listener.OnVerifyActionListener;
import com.talvatia.pay.saas.model.OrderModel;
import com.talvatia.pay.saas.model.VerifyMenuModel;
import com.talvatia.pay.saas.params.VipPayParams;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's open screens, in the order they were opened, so that code without a screen at
 * hand can reach the one in front, close screens or leave the app.
 */
public class ActivityManager {
    private static final ActivityManager INSTANCE = new ActivityManager();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // The screen in front goes last.
                activities.remove(activity);
                activities.add(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
    }

    /** The screen in front, or null when none is open. */
    public Activity getCurrentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public void removeActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == cls) {
                activity.finish();
            }
        }
    }

    public void exitApp() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
        Process.killProcess(Process.myPid());
    }

    public void showDialog() {
        // Callers on a worker thread (a load on an executor) get the dialog on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(this::showDialog);
            return;
        }
        Activity activity = getCurrentActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showProgress();
        }
    }

    public void dismissDialog() {
        for (Activity activity : activities) {
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).dismissProgress();
            }
        }
    }

    /**
     * Tells the user what went wrong with a server call: its message, or the network error text.
     */
    public void handleHttpError(HttpStatus status) {
        dismissDialog();
        AppInfoUtils.toast(TextUtils.isEmpty(status.msg) ? I18nUtils.getString(R.string.net_error) : status.msg);
    }

    // ---- ordering ----
    /** Closes the open screens of the class named (a screen not built in yet is named, not referenced). */
    public void removeActivity(String className) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass().getName().equals(className)) {
                activity.finish();
            }
        }
    }
    // ---- members ----
    /** The loading dialog with its text over the screen in front; cancelable lets back close it. */
    public void showDialog(String msg, boolean cancelable) {
        Activity activity = getCurrentActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showProgress(TextUtils.isEmpty(msg) ? I18nUtils.getString(R.string.jia_zai_shu_ju) : msg, cancelable);
        }
    }

    /** Opens the cash drawer. */
    public void openBox() {
        DeviceManager.getInstance().openCashBox();
    }

    /**
     * Registers a card payment of the order with the server before the POS app takes the card
     * (obj: a JSONObject with the merchant code "cupassMchntCd" the card is paid to).
     */
    public void syncCallPayOrder(String orderNo, String payOrderNo, String amt, Activity activity, Callback<HttpStatus> callback) {
        DataManager.getInstance().syncCallPayOrder(orderNo, payOrderNo, amt,
                status -> callback.onCallback(status.success, status.msg, status));
    }

    /** Asks the server whether the card payment has been paid. */
    public void queryCallPayOrder(String payOrderNo, Callback<HttpStatus> callback) {
        DataManager.getInstance().queryCallPayOrder(payOrderNo,
                status -> callback.onCallback(status.success, status.msg, status));
    }

    /** Pays the order by the pay type (obj: the paid order). */
    public void gotoPayOrder(String payType, OrderModel order, boolean isRePay, Activity activity, Callback<HttpStatus> callback) {
        DataManager.getInstance().payOrder(payType, order, "",
                status -> callback.onCallback(status.success, status.msg, status));
    }

    /** Pays the order as the chosen member (obj: the paid order). */
    public void saasPayMember(VipPayParams params, OrderModel order, Callback<HttpStatus> callback) {
        params.setOrderNo(String.valueOf(order.getOrderNo()));
        DataManager.getInstance().payMember(params,
                status -> callback.onCallback(status.success, status.msg, status));
    }

    // ---- check-in and stock scanning ----
    /**
     * Whether the logged-in user may do the action: it needs the action's menu among the user's
     * permissions. The listener hears the answer at once, with the menu when allowed.
     */
    public void verifyMenuAction(VerifyAction action, OnVerifyActionListener listener) {
        if (AppPermissionHelps.actionCheckPermission(action.menuId)) {
            listener.onVerifyAction(true, "", new VerifyMenuModel(action.menuId, action.menuName));
        } else {
            listener.onVerifyAction(false, I18nUtils.getString(R.string.verify_action_no_permission, action.menuName), null);
        }
    }
}
