package com.talvatia.pay.saas;

import android.webkit.WebView;

import com.talvatia.pay.order.phone.pos.BuildConfig;

/**
 * Debug switches of the build: web pages can be inspected in a debug build only.
 */
public class AppDebug {

    public static void init() {
        WebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG);
    }
}
