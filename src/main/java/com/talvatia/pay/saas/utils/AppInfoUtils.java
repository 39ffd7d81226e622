package com.talvatia.pay.saas.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.talvatia.pay.baselibrary.util.AppGlobals;
import com.talvatia.pay.saas.model.FyWifiInfo;

import java.util.Arrays;
import java.util.List;

/**
 * Facts about the app and the device it runs on, and the app's toast.
 */
public class AppInfoUtils {
    public static String VERSION_NAME = "";
    public static int VERSION_CODE = 0;
    public static String DEVICE_COMPANY = Build.MANUFACTURER + " " + Build.MODEL;
    /** Makers whose terminals need the pay service app to run. */
    public static List<String> serialNoBySeviceList = Arrays.asList("TOPWISE", "CENTERM");

    public static void getVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            VERSION_NAME = info.versionName;
            VERSION_CODE = (int) info.getLongVersionCode();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getCurrentProcessName(Context context) {
        int pid = Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }

    public static String getPackageName() {
        return AppGlobals.INSTANCE.get().getPackageName();
    }

    /**
     * The terminal's serial number; "nopayservice" on a maker's terminal whose pay service app is
     * missing, since that app is what gives the number there.
     */
    public static String getAppSN() {
        if (serialNoBySeviceList.contains(Build.MANUFACTURER.toUpperCase())
                && !AppUtils.isAppInstalled(AppGlobals.INSTANCE.get(), "com.fuioupay.deviceservice")) {
            return "nopayservice";
        }
        String sn = Build.SERIAL;
        if (TextUtils.isEmpty(sn) || Build.UNKNOWN.equals(sn)) {
            sn = Settings.Secure.getString(AppGlobals.INSTANCE.get().getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return sn == null ? "" : sn;
    }

    public static String getDeviceUUID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Shows the text on the main thread, whatever thread calls; empty text shows nothing.
     */
    public static void toast(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(AppGlobals.INSTANCE.get(), msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> toast(msg));
        }
    }

    /**
     * The Wi-Fi network the device is connected to (name without quotes, BSSID), or null when it
     * is on none. Reading it may need the location permission (SecurityException).
     */
    public static FyWifiInfo getCurrentWifiInfo() {
        WifiManager manager = (WifiManager) AppGlobals.INSTANCE.get().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager == null ? null : manager.getConnectionInfo();
        if (info == null || info.getNetworkId() == -1) {
            return null;
        }
        String ssid = info.getSSID();
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return new FyWifiInfo(ssid, info.getBSSID());
    }

    /** A toast for a result that went well (success) or not. */
    public static void toastWithIcon(String msg, boolean success) {
        toast(msg);
    }
}
