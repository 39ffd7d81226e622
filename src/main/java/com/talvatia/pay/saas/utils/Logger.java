/*
 * Static wrappers that pass debug and error lines to XLog.
 */
package com.talvatia.pay.saas.utils;

import com.elvishew.xlog.XLog;

/**
 * The app's log lines, written through XLog.
 */
public class Logger {

    public static void d(String msg) {
        XLog.d(msg);
    }

    public static void d(String tag, String msg) {
        // The tag applies only to this one line.
        XLog.tag(tag).d(msg);
    }

    public static void e(String msg) {
        XLog.e(msg);
    }

    public static void e(String msg, Throwable tr) {
        XLog.e(msg, tr);
    }
}
