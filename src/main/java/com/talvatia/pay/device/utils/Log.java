/*
 * Writes debug, info and error lines under the single XLog tag "device", with the caller's tag put
 * in front of each message. Nothing is written until init has run once, and nothing here turns
 * logging off again.
 */
package com.talvatia.pay.device.utils;

import com.elvishew.xlog.XLog;

/**
 * Log of the device module (printers, scanners, scales), written through the app's XLog.
 */
public class Log {
    private static final String TAG = "device";
    private static boolean enabled;

    public static void init() {
        enabled = true;
    }

    public static void d(String tag, String msg) {
        if (enabled) {
            XLog.tag(TAG).d(tag + ": " + msg);
        }
    }

    public static void i(String tag, String msg) {
        if (enabled) {
            XLog.tag(TAG).i(tag + ": " + msg);
        }
    }

    public static void e(String tag, String msg) {
        if (enabled) {
            XLog.tag(TAG).e(tag + ": " + msg);
        }
    }
}
