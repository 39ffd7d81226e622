/*
 * Shows a text field prefilled with the remark. Submit passes the trimmed text and the isChecked
 * flag from construction to the listener; cancel calls the listener's cancel. Both buttons then
 * close the dialog.
 */
package com.talvatia.pay.saas.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.TextView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.translate.I18nUtils;

/**
 * Asks for a remark (at most maxLength characters, unless that is -1) and hands it to the
 * listener.
 */
public class SelectRemarkDialog extends Dialog {
    /**
     * Not read here; it is handed back unchanged with the submitted remark.
     */
    private final boolean isChecked;
    private final int maxLength;
    private final String remark;
    private final RemarkListener listener;

    /** The order's remark, of any length. */
    public SelectRemarkDialog(Activity activity, String remark, RemarkListener listener) {
        // -1 leaves the length unlimited, and isChecked is false.
        this(activity, false, -1, remark, listener);
    }

    public SelectRemarkDialog(Activity activity, boolean isChecked, int maxLength, String remark, RemarkListener listener) {
        super(activity, R.style.CommomDialog);
        this.isChecked = isChecked;
        this.maxLength = maxLength;
        this.remark = remark;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input_value);
        ((TextView) findViewById(R.id.titleTv)).setText(I18nUtils.getString(R.string.bei_zhu));
        EditText valueEt = findViewById(R.id.valueEt);
        // Any value of zero or below leaves the field unlimited. The filter is set before setText,
        // so a longer existing remark is cut to maxLength too.
        if (maxLength > 0) {
            valueEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        valueEt.setText(remark);
        findViewById(R.id.cancelTv).setOnClickListener(v -> {
            listener.cancel();
            dismiss();
        });
        findViewById(R.id.submitTv).setOnClickListener(v -> {
            // Leading and trailing spaces are dropped, so a blank field gives an empty string.
            listener.remarkListener(valueEt.getText().toString().trim(), isChecked);
            dismiss();
        });
    }

    public interface RemarkListener {
        default void remarkLinster(String remark) {
        }

        /**
         * By default this forwards to remarkLinster and drops isChecked, so a listener that
         * overrides only remarkLinster still gets the text.
         */
        default void remarkListener(String remark, boolean isChecked) {
            remarkLinster(remark);
        }

        default void cancel() {
        }
    }
}
