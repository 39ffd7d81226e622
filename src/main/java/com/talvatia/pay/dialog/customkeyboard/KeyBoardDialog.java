package com.talvatia.pay.dialog.customkeyboard;

import android.app.Activity;
import android.app.Dialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.talvatia.pay.dialog.R;

import java.math.BigDecimal;

/**
 * A number pad for a field on the screen: it starts from the field's text, and confirm writes the
 * entry back into the field, refusing more than the maximum (and a fraction unless decimals are
 * on).
 */
public class KeyBoardDialog {
    private final Activity activity;
    private Dialog dialog;
    private EditText valueEt;
    private EditText targetEt;
    private KeyBoardDialogType type = KeyBoardDialogType.POP;
    private SceneType sceneType = SceneType.AMT_INPUT;
    private boolean firstSelected;
    private boolean decimalInput;
    private String maxNumber;
    private int gravity = Gravity.CENTER;
    private boolean textChangeEnable = true;

    public KeyBoardDialog(Activity activity) {
        this.activity = activity;
    }

    /** The field the entry is for. */
    public KeyBoardDialog setEtCurrentShow(EditText et) {
        this.targetEt = et;
        return this;
    }

    public KeyBoardDialog creat(KeyBoardDialogType type) {
        this.type = type;
        dialog = new Dialog(activity, R.style.CommomDialog);
        dialog.setContentView(R.layout.dialog_input_value);
        valueEt = dialog.findViewById(R.id.valueEt);
        dialog.findViewById(R.id.cancelTv).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.submitTv).setOnClickListener(v -> confirm());
        return this;
    }

    /** The entry starts all selected, so typing replaces it. */
    public KeyBoardDialog setEtFirstSelected(boolean selected) {
        this.firstSelected = selected;
        return this;
    }

    public KeyBoardDialog changeSceneType(SceneType sceneType) {
        this.sceneType = sceneType;
        return this;
    }

    public KeyBoardDialog setIsDecimalInput(boolean decimal) {
        this.decimalInput = decimal;
        return this;
    }

    public KeyBoardDialog setMaxNumber(String maxNumber) {
        this.maxNumber = maxNumber;
        return this;
    }

    public KeyBoardDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /** false: the field changes only on confirm, not while typing. */
    public KeyBoardDialog setTextChangeEnable(boolean enable) {
        this.textChangeEnable = enable;
        return this;
    }

    /** The pad is the only input: the system keyboard stays away from the field. */
    public KeyBoardDialog hideSoftInputMethod() {
        if (targetEt != null) {
            targetEt.setShowSoftInputOnFocus(false);
        }
        return this;
    }

    public void show() {
        if (dialog == null) {
            creat(type);
        }
        valueEt.setInputType(InputType.TYPE_CLASS_NUMBER | (decimalInput ? InputType.TYPE_NUMBER_FLAG_DECIMAL : 0));
        valueEt.setText(targetEt == null ? "" : targetEt.getText());
        if (firstSelected) {
            valueEt.selectAll();
        }
        ((TextView) dialog.findViewById(R.id.titleTv)).setText(targetEt == null ? "" : targetEt.getHint());
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(gravity);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    public boolean isShown() {
        return dialog != null && dialog.isShowing();
    }

    private void confirm() {
        String text = valueEt.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            BigDecimal value;
            try {
                value = new BigDecimal(text);
            } catch (NumberFormatException e) {
                return;
            }
            if (!decimalInput && value.scale() > 0
                    || !TextUtils.isEmpty(maxNumber) && value.compareTo(new BigDecimal(maxNumber)) > 0) {
                valueEt.setError(maxNumber);
                return;
            }
        }
        if (targetEt != null) {
            targetEt.setText(text);
        }
        dialog.dismiss();
    }
}
