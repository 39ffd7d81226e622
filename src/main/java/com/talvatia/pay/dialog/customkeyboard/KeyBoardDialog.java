package com.talvatia.pay.dialog.customkeyboard;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvatia.pay.dialog.utils.ViewHelps;

import java.math.BigDecimal;

/**
 * The app's number keyboard: keys 0-9, the point and delete type into one EditText, within the
 * largest number allowed and, for decimals, two places. Set up with the chained setters, then
 * creat and show; the listener hears each change.
 */
public class KeyBoardDialog {
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", ".", "0", "⌫"};
    private static final String DELETE = "⌫";

    private final Activity activity;
    private EditText editText;
    private SceneType sceneType = SceneType.AMT_INPUT;
    private boolean firstSelected;
    private boolean decimalInput;
    private int gravity = Gravity.START;
    private boolean textChangeEnable;
    private boolean textChangeLinkLifeCycle;
    private BigDecimal maxNumber;
    private int bubbleOffset;
    private PopupWindow popupWindow;
    private boolean replaceOnNextKey;
    private OnKeyBoardTextChangeListener textChangeListener;

    public interface OnKeyBoardTextChangeListener {
        void onTextChange(KeyBoardDialog keyBoardDialog, String content);
    }

    public KeyBoardDialog(Activity activity) {
        this.activity = activity;
    }

    public KeyBoardDialog setEtCurrentShow(EditText editText) {
        this.editText = editText;
        return this;
    }

    public KeyBoardDialog changeSceneType(SceneType sceneType) {
        this.sceneType = sceneType;
        return this;
    }

    /** The first key typed replaces the field's text. */
    public KeyBoardDialog setEtFirstSelected(boolean firstSelected) {
        this.firstSelected = firstSelected;
        return this;
    }

    public KeyBoardDialog setIsDecimalInput(boolean decimalInput) {
        this.decimalInput = decimalInput;
        return this;
    }

    /** Builds the keys. */
    public KeyBoardDialog creat(KeyBoardDialogType type) {
        LinearLayout keys = new LinearLayout(activity);
        keys.setOrientation(LinearLayout.VERTICAL);
        keys.setBackgroundColor(Color.WHITE);
        for (int row = 0; row < KEYS.length / 3; row++) {
            LinearLayout line = new LinearLayout(activity);
            for (int col = 0; col < 3; col++) {
                String key = KEYS[row * 3 + col];
                TextView keyTv = new TextView(activity);
                keyTv.setText(key);
                keyTv.setTextSize(20);
                keyTv.setGravity(Gravity.CENTER);
                keyTv.setOnClickListener(v -> onKey(key));
                line.addView(keyTv, new LinearLayout.LayoutParams(ViewHelps.dipToPx(64), ViewHelps.dipToPx(48)));
            }
            keys.addView(line);
        }
        popupWindow = new PopupWindow(keys, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.LTGRAY));
        popupWindow.setOutsideTouchable(true);
        return this;
    }

    /** Where the keyboard drops down under the field (Gravity.LEFT, RIGHT, ...). */
    public KeyBoardDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /** The listener hears each change. */
    public KeyBoardDialog setTextChangeEnable(boolean textChangeEnable) {
        this.textChangeEnable = textChangeEnable;
        return this;
    }

    /** The listener hears changes only while the screen is not closing. */
    public KeyBoardDialog setTextChangeLinkLifeCycle(boolean textChangeLinkLifeCycle) {
        this.textChangeLinkLifeCycle = textChangeLinkLifeCycle;
        return this;
    }

    public KeyBoardDialog setMaxNumber(String maxNumber) {
        this.maxNumber = new BigDecimal(maxNumber);
        return this;
    }

    /** Pixels between the field and the keyboard. */
    public KeyBoardDialog setBubbleOffset(int bubbleOffset) {
        this.bubbleOffset = bubbleOffset;
        return this;
    }

    /** Keeps the system keyboard away from the field. */
    public KeyBoardDialog hideSoftInputMethod() {
        editText.setShowSoftInputOnFocus(false);
        return this;
    }

    public KeyBoardDialog setOnTextChangeListener(OnKeyBoardTextChangeListener listener) {
        this.textChangeListener = listener;
        return this;
    }

    public KeyBoardDialog show() {
        replaceOnNextKey = firstSelected;
        if (!popupWindow.isShowing() && !activity.isFinishing()) {
            popupWindow.showAsDropDown(editText, 0, bubbleOffset, gravity);
        }
        return this;
    }

    private void onKey(String key) {
        String text = replaceOnNextKey ? "" : editText.getText().toString();
        replaceOnNextKey = false;
        String next;
        if (DELETE.equals(key)) {
            next = text.isEmpty() ? text : text.substring(0, text.length() - 1);
        } else if (".".equals(key)) {
            if (!decimalInput || sceneType != SceneType.AMT_INPUT || text.contains(".")) {
                return;
            }
            next = text.isEmpty() ? "0." : text + key;
        } else {
            int point = text.indexOf('.');
            if (point >= 0 && text.length() - point > 2) {
                return;
            }
            next = "0".equals(text) ? key : text + key;
            if (maxNumber != null && new BigDecimal(next).compareTo(maxNumber) > 0) {
                return;
            }
        }
        editText.setText(next);
        editText.setSelection(next.length());
        if (textChangeEnable && textChangeListener != null && !(textChangeLinkLifeCycle && activity.isFinishing())) {
            textChangeListener.onTextChange(this, next);
        }
    }
}
