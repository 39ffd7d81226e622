/* Stand-in for Umeng's share configuration (com.umeng.socialize), which no registry serves. */
package com.umeng.socialize;

public class PlatformConfig {
    private static String weixinId;
    private static String weixinSecret;
    private static String fileProvider;

    public static void setWeixin(String id, String secret) {
        weixinId = id;
        weixinSecret = secret;
    }

    public static void setFileProvider(String authority) {
        fileProvider = authority;
    }
}
