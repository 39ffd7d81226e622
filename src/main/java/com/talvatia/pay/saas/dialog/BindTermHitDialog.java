package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.model.BindTermIndoModel;

/**
 * Tells that this terminal is bound to another shop and offers to move it to the user's shop.
 */
public class BindTermHitDialog extends BaseDialog {

    /** The user's answer: go on binding with these flags (see DataManager.checkTermBinding). */
    public interface BindTermCallBack {
        void continueBind(BaseDialog sourceDialog, boolean isBind, boolean isCheck);
    }

    private final BindTermIndoModel model;
    private final BindTermCallBack callBack;

    public BindTermHitDialog(Context context, BindTermIndoModel model, BindTermCallBack callBack) {
        super(context);
        this.model = model;
        this.callBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commom);
        ((TextView) findViewById(R.id.contentTv)).setText(getContext().getString(R.string.od_bind_term_other_shop,
                model.getTermId(), model.getShopName()));
        findViewById(R.id.cancelTv).setOnClickListener(v -> dismiss());
        View submit = findViewById(R.id.submitTv);
        submit.setOnClickListener(v -> {
            dismiss();
            callBack.continueBind(this, true, false);
        });
    }
}
