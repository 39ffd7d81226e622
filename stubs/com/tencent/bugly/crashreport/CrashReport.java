/*
 * Stand-in for Tencent Bugly's crash reporting (the served library uploads to its own servers,
 * which this sandbox cannot reach). A crash is handed to the app's callback and then to the
 * previous handler; nothing is uploaded.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class CrashReport {
    private static final Map<String, String> userData = new HashMap<>();
    private static int sceneTag;
    private static boolean developmentDevice;

    public static class UserStrategy {
        private String appChannel;
        private CrashHandleCallback callback;

        public UserStrategy(Context context) {
        }

        public void setAppChannel(String channel) {
            this.appChannel = channel;
        }

        public void setCrashHandleCallback(CrashHandleCallback callback) {
            this.callback = callback;
        }
    }

    public static class CrashHandleCallback {
        public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
            return null;
        }

        public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
            return null;
        }
    }

    public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy strategy) {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Unlike Bugly, which also catches native crashes and ANRs and uploads its reports, this
        // stub catches only uncaught Java exceptions, and the callback's extra map is only logged,
        // never sent.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            if (strategy != null && strategy.callback != null) {
                Map<String, String> extra = strategy.callback.onCrashHandleStart(0, e.getClass().getName(),
                        String.valueOf(e.getMessage()), Log.getStackTraceString(e));
                Log.e("CrashReport", "crash " + e + " extra " + extra + " user " + userData);
            }
            if (previous != null) {
                previous.uncaughtException(thread, e);
            }
        });
    }

    public static void putUserData(Context context, String key, String value) {
        userData.put(key, value);
    }

    /**
     * Bugly attaches the scene tag to its crash reports; this stub only stores it.
     */
    public static void setUserSceneTag(Context context, int tag) {
        sceneTag = tag;
    }

    public static void setIsDevelopmentDevice(Context context, boolean isDevelopment) {
        developmentDevice = isDevelopment;
    }
}
