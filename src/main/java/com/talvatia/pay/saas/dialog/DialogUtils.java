package com.talvatia.pay.saas.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.utils.CountDownUtil;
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

    // ---- members ----
    /** Shows the wait for a payment, counting down; the listener hears the ticks and the end. */
    public static CountDownDialog showCountDownDialog(Activity activity, CountDownUtil.CountDownListener listener) {
        CountDownDialog dialog = new CountDownDialog(activity, listener);
        dialog.show();
        return dialog;
    }
}
