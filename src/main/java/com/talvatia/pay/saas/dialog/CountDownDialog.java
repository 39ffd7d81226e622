/*
 * Wraps a CountDownUtil of WAIT_MILLIS in a dialog that only shows a message. show starts the
 * count, and each tick rewrites the message and is passed on to the caller. When time runs out,
 * the dialog closes before the caller's listener hears of it.
 */
package com.talvatia.pay.saas.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.utils.CountDownUtil;
import com.talvatia.pay.translate.I18nUtils;

/**
 * Waits for a payment: counts the seconds down, and when time runs out closes and tells the
 * listener. Closing it stops the count.
 */
public class CountDownDialog extends Dialog {
    public static final long WAIT_MILLIS = 60_000;
    private final CountDownUtil countDown;
    /**
     * Set in onCreate, which the first show runs before countDown.start, so ticks always find it
     * set.
     */
    private TextView contentTv;

    public CountDownDialog(Context context, CountDownUtil.CountDownListener listener) {
        super(context, R.style.CommomDialog);
        setCancelable(false);
        countDown = new CountDownUtil(WAIT_MILLIS, new CountDownUtil.CountDownListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                // Seconds are whole numbers, truncated: with 59,500 ms left the message shows 59.
                contentTv.setText(I18nUtils.getString(R.string.vip_count_down_wait, millisUntilFinished / 1000));
                listener.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                dismiss();
                listener.onFinish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commom);
        contentTv = findViewById(R.id.contentTv);
        contentTv.setText(I18nUtils.getString(R.string.vip_count_down_wait, WAIT_MILLIS / 1000));
        findViewById(R.id.submitTv).setVisibility(View.GONE);
        findViewById(R.id.cancelTv).setVisibility(View.GONE);
    }

    @Override
    public void show() {
        super.show();
        countDown.start();
    }

    @Override
    public void dismiss() {
        // Cancelling first means that neither a dismiss from onFinish nor one from the caller
        // leaves a tick running against a closed dialog.
        countDown.cancel();
        super.dismiss();
    }
}
