package com.talvatia.pay.dialog.utils;

import android.os.SystemClock;

public class Tools {
    private static long lastClickTime;

    /**
     * True (the tap goes ahead) when at least interval ms have passed since the last tap that went
     * ahead.
     */
    public static synchronized boolean isFastClick(int interval) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < interval) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
