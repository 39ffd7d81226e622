/* Stand-in for the X5 engine's WebView (see QbSdk): the engine is never loaded, so it has no crash info. */
package com.tencent.smtt.sdk;

import android.content.Context;

public class WebView {

    public static String getCrashExtraMessage(Context context) {
        return "";
    }
}
