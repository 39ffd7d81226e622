/*
 * Runs an Android CountDownTimer with a one-second tick and forwards its ticks and its finish to
 * one listener. The timer is built once in the constructor, and start and cancel act on that same
 * timer.
 */
package com.talvatia.pay.saas.utils;

import android.os.CountDownTimer;

/**
 * A countdown that tells its listener every second and at the end.
 */
public class CountDownUtil {

    public interface CountDownListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    private final CountDownTimer timer;

    public CountDownUtil(long millis, CountDownListener listener) {
        // A tick every 1000 ms: with 5000 ms, ticks arrive about once a second before onFinish.
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                listener.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                listener.onFinish();
            }
        };
    }

    public void start() {
        timer.start();
    }

    public void cancel() {
        timer.cancel();
    }
}
