package com.talvatia.pay.saas.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.talvatia.pay.saas.R;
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

    /**
     * Explains why the app asks for a permission; confirming goes on to the system's request.
     */
    public static AlertDialog showPermissionDialog(Context context, String prompt, Runnable onConfirm) {
        return new AlertDialog.Builder(context)
                .setTitle(I18nUtils.getString(R.string.ti_shi))
                .setMessage(prompt)
                .setNegativeButton(I18nUtils.getString(R.string.qu_xiao), null)
                .setPositiveButton(I18nUtils.getString(R.string.que_ding), (dialog, which) -> onConfirm.run())
                .show();
    }
}
