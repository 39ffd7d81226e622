package com.talvatia.pay.dialog.customkeyboard;

import android.app.Activity;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

/**
 * The number keyboard for a quantity or an amount. With setEtCurrentShow, the keys type into that
 * field of the screen instead of the keyboard's own.
 */
public class KeyBoardDialog extends BaseKeyBoardDialog<KeyBoardDialog> {

    public interface OnKeyBoardClickListener {
        void onClick(KeyBoardDialog keyBoardDialog);
    }

    /** Told each time a key changes the number (with setTextChangeEnable). */
    public interface OnKeyBoardTextChangeListener {
        void onTextChange(KeyBoardDialog keyBoardDialog, String content);
    }

    private OnKeyBoardClickListener listener;
    private OnKeyBoardTextChangeListener textChangeListener;
    private boolean textChangeEnable;
    private boolean textChangeLinkLifeCycle;
    private EditText editText;
    private int gravity = Gravity.BOTTOM;
    private int bubbleOffset;

    public KeyBoardDialog(Activity activity) {
        super(activity);
    }

    public KeyBoardDialog setConfirmClickListener(OnKeyBoardClickListener listener) {
        this.listener = listener;
        return this;
    }

    /** The screen's field the keys type into. */
    public KeyBoardDialog setEtCurrentShow(EditText editText) {
        this.editText = editText;
        return this;
    }

    public KeyBoardDialog setTextChangeEnable(boolean textChangeEnable) {
        this.textChangeEnable = textChangeEnable;
        return this;
    }

    /** Whether the text listener is dropped when the keyboard closes. */
    public KeyBoardDialog setTextChangeLinkLifeCycle(boolean textChangeLinkLifeCycle) {
        this.textChangeLinkLifeCycle = textChangeLinkLifeCycle;
        return this;
    }

    public KeyBoardDialog setOnTextChangeListener(OnKeyBoardTextChangeListener listener) {
        this.textChangeListener = listener;
        return this;
    }

    public KeyBoardDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /** The gap (dp) between the keyboard and the screen's edge. */
    public KeyBoardDialog setBubbleOffset(int bubbleOffset) {
        this.bubbleOffset = bubbleOffset;
        return this;
    }

    @Override
    protected void onNumberChanged(String number) {
        if (editText != null) {
            editText.setText(number);
            editText.setSelection(number.length());
        }
        if (textChangeEnable && textChangeListener != null) {
            textChangeListener.onTextChange(this, number);
        }
    }

    @Override
    public void dismissWithAnimation() {
        super.dismissWithAnimation();
        if (textChangeLinkLifeCycle) {
            textChangeListener = null;
        }
    }

    @Override
    protected void onConfirm() {
        if (listener != null) {
            listener.onClick(this);
        } else {
            dismissWithAnimation();
        }
    }

    /** Shows the keyboard where setGravity and setBubbleOffset put it. */
    public void show() {
        if (getDialog() == null) {
            creat(KeyBoardDialogType.POP_BUBBLE);
        }
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = gravity;
            params.y = (int) (bubbleOffset * activity.getResources().getDisplayMetrics().density);
            window.setAttributes(params);
        }
        showWithDialog();
    }
}
