package com.talvatia.pay.saas.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.talvatia.pay.dialog.CommomDialog;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.model.BindTermIndoModel;
import com.talvatia.pay.saas.model.OrderModel;
import com.talvatia.pay.translate.I18nUtils;

/**
 * The app's common dialogs.
 */
public class DialogUtils {

    public static void showAgreementDialog(Activity activity, AgreementDialog.AgreementCallback callback) {
        new AgreementDialog(activity, callback).show();
    }

    /**
     * Tells that this terminal is not bound to a shop; null when the screen is already gone.
     */
    public static UnbindDeviceDialog showUnDeviceHint(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        UnbindDeviceDialog dialog = new UnbindDeviceDialog(activity);
        dialog.show();
        return dialog;
    }

    public static AlertDialog showWarnDialog(Activity activity, String msg, DialogInterface.OnClickListener confirmListener) {
        return showWarnDialog(activity, I18nUtils.getString(R.string.ti_shi), msg, null, confirmListener);
    }

    /**
     * A question with cancel and confirm; a null cancel listener just closes it.
     */
    public static AlertDialog showWarnDialog(Activity activity, String title, String msg,
                                             DialogInterface.OnClickListener cancelListener,
                                             DialogInterface.OnClickListener confirmListener) {
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setNegativeButton(I18nUtils.getString(R.string.qu_xiao), cancelListener)
                .setPositiveButton(I18nUtils.getString(R.string.que_ding), confirmListener)
                .show();
    }

    /** The customer-care contact. */
    public static void showCustomerCareDialog(Activity activity) {
        new CommomDialog(activity, I18nUtils.getString(R.string.customer_care_content))
                .setTitle(I18nUtils.getString(R.string.customer_care))
                .setPositiveButton(null)
                .setNegativeButton(I18nUtils.getString(R.string.que_ding))
                .show();
    }

    // ---- orders ----

    /** Asks how to refund the order (see OrderRefundDialog). */
    public static void showRefundReasonDialog(Activity activity, OrderModel order, OrderRefundDialog.OnRefundDialogListener listener) {
        if (activity == null || activity.isFinishing() || order == null) {
            return;
        }
        new OrderRefundDialog(activity, order, listener).show();
    }

    /** Tells that this terminal is bound to another shop (see BindTermHitDialog). */
    public static void showBindTermDialog(Activity activity, BindTermIndoModel model, BindTermHitDialog.BindTermCallBack callBack) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new BindTermHitDialog(activity, model, callBack).show();
    }
}
