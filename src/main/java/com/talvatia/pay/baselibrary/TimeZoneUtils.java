package com.talvatia.pay.baselibrary;

import android.provider.Settings;

import com.talvatia.pay.baselibrary.util.AppGlobals;

import java.util.TimeZone;

/**
 * Tells whether the device clock may be off, for the start-up log.
 */
public class TimeZoneUtils {

    /**
     * The time zone, and whether the clock and zone follow the network or were set by hand.
     */
    public static String getLocalTimeErrorStr() {
        android.content.ContentResolver resolver = AppGlobals.INSTANCE.get().getContentResolver();
        boolean autoTime = Settings.Global.getInt(resolver, Settings.Global.AUTO_TIME, 1) == 1;
        boolean autoZone = Settings.Global.getInt(resolver, Settings.Global.AUTO_TIME_ZONE, 1) == 1;
        return TimeZone.getDefault().getID() + (autoTime && autoZone ? " 自动同步" : " 手动设置,可能异常");
    }
}
