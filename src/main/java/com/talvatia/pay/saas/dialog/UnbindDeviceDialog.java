package com.talvatia.pay.saas.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.translate.I18nUtils;

/**
 * Tells the user that this terminal is not bound to a shop, with its serial number to bind it by.
 */
public class UnbindDeviceDialog extends Dialog {

    public UnbindDeviceDialog(Context context) {
        super(context, R.style.CommomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commom);
        ((TextView) findViewById(R.id.contentTv)).setText(
                I18nUtils.getString(R.string.she_bei_wei_bang_ding, LMAppConfig.isPadProject() ? LMAppConfig.padAppSn : LMAppConfig.appSn));
        findViewById(R.id.submitTv).setVisibility(android.view.View.GONE);
        findViewById(R.id.cancelTv).setOnClickListener(v -> dismiss());
    }
}
