/*
 * A number keyboard dialog for whole counts. It keeps one confirm listener and passes itself to it
 * when the base dialog calls onConfirm.
 */
package com.talvatia.pay.dialog.customkeyboard;

import android.app.Activity;

/**
 * The number keyboard for a whole count (guests, ...).
 */
public class MyNumberDialog extends BaseKeyBoardDialog<MyNumberDialog> {

    public interface OnKeyBoardClickListener {
        void onClick(MyNumberDialog dialog);
    }

    private OnKeyBoardClickListener listener;

    public MyNumberDialog(Activity activity) {
        super(activity);
    }

    /**
     * Returns this so calls can be chained. A later call replaces the earlier listener, and with
     * null, confirming does nothing.
     */
    public MyNumberDialog setConfirmClickListener(OnKeyBoardClickListener listener) {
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
