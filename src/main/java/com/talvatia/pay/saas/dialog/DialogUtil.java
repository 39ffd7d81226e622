/*
 * Builds and shows an AlertDialog that can't be cancelled by back and whose buttons report through
 * one listener: true for confirm, false for cancel.
 */
package com.talvatia.pay.saas.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

/**
 * A hint with a confirm and an optional cancel button; the listener is told which was pressed.
 */
public class DialogUtil {

    public interface OnHintListener {
        void onClick(Dialog dialog, boolean isConfirm);
    }

    public static AlertDialog showHintDialog(Activity activity, String title, String msg, String confirm,
                                             String cancel, OnHintListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(confirm, (dialog, which) -> listener.onClick((Dialog) dialog, true));
        // A null or empty title or cancel text leaves that part out. A dialog without a cancel
        // button can then be closed only by confirm, since back is turned off too.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(cancel)) {
            builder.setNegativeButton(cancel, (dialog, which) -> listener.onClick((Dialog) dialog, false));
        }
        return builder.show();
    }
}
