/*
 * Shows a payment-success dialog that reports success once, either when the timer posted by show
 * fires on the main thread or when submit is tapped, whichever comes first. The reported flag and
 * the removal of the posted runnable stop the other path from reporting a second time.
 */
package com.talvatia.pay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

/**
 * Tells that the payment succeeded; when the countdown ends (or its button is tapped) it reports
 * success to the listener once, which closes it.
 */
public class SuccessCountDownDialog extends Dialog {
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept in a field so that removeCallbacks cancels the same runnable instance that show posted.
     */
    private final Runnable succeed = this::succeed;
    private long countDownMillis = 3000;
    private OnSuccessListener listener;
    private boolean reported;

    public SuccessCountDownDialog(Context context) {
        super(context, R.style.CommomDialog);
        setCancelable(false);
    }

    /** The wait in milliseconds before success is reported on its own. */
    public SuccessCountDownDialog setCountDown(String millis) {
        // A string that is not a whole number throws NumberFormatException. For example, "1500"
        // waits one and a half seconds.
        countDownMillis = Long.parseLong(millis);
        return this;
    }

    public SuccessCountDownDialog setOnSuccessListener(OnSuccessListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commom);
        ((TextView) findViewById(R.id.titleTv)).setText(R.string.dlg_zhi_fu_cheng_gong);
        findViewById(R.id.cancelTv).setVisibility(View.GONE);
        findViewById(R.id.submitTv).setOnClickListener(v -> succeed());
    }

    @Override
    public void show() {
        super.show();
        // The delay counts from when the dialog is shown, not from when it was created, and a tap
        // before then cancels the timer.
        handler.postDelayed(succeed, countDownMillis);
    }

    private void succeed() {
        if (reported) {
            return;
        }
        reported = true;
        // Removing the callback matters when the tap comes first, so the timer does not fire
        // later.
        handler.removeCallbacks(succeed);
        if (listener != null) {
            listener.OnSuccess(this);
        } else {
            dismiss();
        }
    }

    public interface OnSuccessListener {
        void OnSuccess(Dialog dialog);
    }
}
