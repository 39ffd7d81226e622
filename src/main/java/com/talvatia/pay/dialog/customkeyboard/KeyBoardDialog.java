package com.talvatia.pay.dialog.customkeyboard;

import android.app.Activity;

/**
 * The number keyboard for a quantity.
 */
public class KeyBoardDialog extends BaseKeyBoardDialog<KeyBoardDialog> {

    public interface OnKeyBoardClickListener {
        void onClick(KeyBoardDialog keyBoardDialog);
    }

    private OnKeyBoardClickListener listener;

    public KeyBoardDialog(Activity activity) {
        super(activity);
    }

    public KeyBoardDialog setConfirmClickListener(OnKeyBoardClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onConfirm() {
        if (listener != null) {
            listener.onClick(this);
        }
    }
}
