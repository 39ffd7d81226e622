package com.talvatia.pay.saas.dialog;

import android.app.Dialog;
import android.content.Context;

import com.talvatia.pay.saas.R;

/**
 * Base of the app's own dialogs, in the app's dialog style.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context, R.style.CommomDialog);
    }
}
