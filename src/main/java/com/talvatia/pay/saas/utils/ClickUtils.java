package com.talvatia.pay.saas.utils;

import android.os.SystemClock;

/**
 * Guards buttons against a second tap that comes too soon after the first.
 */
public class ClickUtils {
    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(500);
    }

    /**
     * True when the last tap was less than interval ms ago; otherwise this tap is remembered.
     */
    public static synchronized boolean isFastDoubleClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
