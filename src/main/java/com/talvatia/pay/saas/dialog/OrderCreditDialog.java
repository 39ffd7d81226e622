/*
 * Opens the credit layout and wires its two buttons. Cancel just closes. Confirm requires a
 * non-empty trimmed account and reads the checked radio button's label as the credit type. It
 * trims the memo and passes all three to the listener, if one was set, before closing. The
 * listener is set apart from construction, and with none set, confirm only closes.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.translate.I18nUtils;

/**
 * Credit ("挂账") payment: asks who owes (required), as a person or a company, and a memo; confirm
 * hands them to the listener and closes.
 */
public class OrderCreditDialog extends BaseDialog {
    private OnCreditDialogListener listener;

    public OrderCreditDialog(Context context) {
        super(context);
    }

    /**
     * This may be called before or after the dialog is shown, since the submit handler reads the
     * field only when clicked.
     */
    public void setOnConfirmListener(OnCreditDialogListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_order_credit);
        EditText accountEt = findViewById(R.id.accountEt);
        RadioGroup creditTypeRg = findViewById(R.id.creditTypeRg);
        EditText memoEt = findViewById(R.id.memoEt);
        findViewById(R.id.cancelTv).setOnClickListener(v -> dismiss());
        findViewById(R.id.submitTv).setOnClickListener(v -> {
            String account = accountEt.getText().toString().trim();
            // An empty account keeps the dialog open with a toast; the memo, by contrast, may be
            // empty.
            if (TextUtils.isEmpty(account)) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.dlg_qing_shu_ru_gua_zhang_zhang_hu));
                return;
            }
            // The credit type is the checked button's visible text, so the listener gets the label
            // as displayed rather than an id.
            RadioButton type = findViewById(creditTypeRg.getCheckedRadioButtonId());
            if (listener != null) {
                listener.onCreditInfoConfirm(account, type.getText().toString(), memoEt.getText().toString().trim());
            }
            dismiss();
        });
    }

    public interface OnCreditDialogListener {
        void onCreditInfoConfirm(String account, String creditType, String memo);
    }
}
