/* Stand-in for Tencent Bugly's entry point (see crashreport.CrashReport): crash reporting only. */
package com.tencent.bugly;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

public class Bugly {

    public static void init(Context context, String appId, boolean debug, CrashReport.UserStrategy strategy) {
        CrashReport.initCrashReport(context, appId, debug, strategy);
    }
}
