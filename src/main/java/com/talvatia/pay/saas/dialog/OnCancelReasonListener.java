package com.talvatia.pay.saas.dialog;

import android.content.DialogInterface;

/**
 * The reason chosen in the cancel dialog; the dialog stays open until the listener closes it.
 */
public interface OnCancelReasonListener {
    void onDialogClick(String value, DialogInterface dialog);
}
