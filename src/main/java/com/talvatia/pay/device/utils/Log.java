package com.talvatia.pay.device.utils;

import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;

/**
 * The app's log: XLog, which the app starts through init when it starts.
 */
public final class Log {
    private static boolean initialized;

    private Log() {
    }

    public static synchronized void init() {
        if (!initialized) {
            XLog.init(LogLevel.ALL);
            initialized = true;
        }
    }

    public static void i(String tag, String msg) {
        XLog.tag(tag).i(msg);
    }
}
