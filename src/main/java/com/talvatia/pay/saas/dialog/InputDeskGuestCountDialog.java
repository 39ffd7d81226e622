/*
 * Shows a numeric input with a translated title, prefilled with the value given at construction.
 * Confirm passes the trimmed text to the listener and closes the dialog, and cancel just closes
 * it. The no-argument constructor leaves the listener null, and onCreate then dismisses the dialog
 * at once.
 */
package com.talvatia.pay.saas.dialog;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.keyboard.OnKeyboardListener;
import com.talvatia.pay.translate.I18nUtils;

/**
 * Asks for a number of guests (starting from the given value) and hands it to the listener.
 */
public class InputDeskGuestCountDialog extends AppCompatDialogFragment {
    /**
     * Text put in the field when the view is built; nothing here checks that it is a number.
     */
    private final String value;
    private final OnKeyboardListener listener;

    public InputDeskGuestCountDialog(String value, OnKeyboardListener listener) {
        this.value = value;
        this.listener = listener;
    }

    /** The system's, when it restores the dialog after a restart: with no listener left, it closes. */
    public InputDeskGuestCountDialog() {
        this("", null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null listener comes only from the no-argument constructor; closing here keeps a dialog
        // with nobody to receive its value from staying open.
        if (listener == null) {
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_input_value, container, false);
        ((TextView) root.findViewById(R.id.titleTv)).setText(I18nUtils.getString(R.string.jiu_can_ren_shu));
        EditText valueEt = root.findViewById(R.id.valueEt);
        // TYPE_CLASS_NUMBER alone brings up digits without a decimal point or sign, which fits a
        // whole guest count.
        valueEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        valueEt.setText(value);
        root.findViewById(R.id.cancelTv).setOnClickListener(v -> dismiss());
        root.findViewById(R.id.submitTv).setOnClickListener(v -> {
            // The listener gets the text trimmed but unparsed, and it may be empty, so parsing is
            // up to the listener.
            listener.onKeyboardConfirm(valueEt.getText().toString().trim());
            dismiss();
        });
        return root;
    }
}
