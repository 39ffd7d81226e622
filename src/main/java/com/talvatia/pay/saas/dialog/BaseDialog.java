package com.talvatia.pay.saas.dialog;

import android.content.Context;

import androidx.appcompat.app.AppCompatDialog;

import com.talvatia.pay.saas.R;

/**
 * Base of the app's own dialogs: the app's dialog theme, without a title.
 */
public class BaseDialog extends AppCompatDialog {

    public BaseDialog(Context context) {
        super(context, R.style.CommomDialog);
    }
}
