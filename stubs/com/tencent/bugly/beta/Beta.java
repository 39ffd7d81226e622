/* Stand-in for Tencent Bugly's upgrade settings (see crashreport.CrashReport); no upgrade is checked. */
package com.tencent.bugly.beta;

public class Beta {
    public static boolean autoInit;
    public static boolean autoCheckUpgrade;
    public static boolean enableNotification;
}
