/*
 * Binds to the Sunmi TMS service using the application context from AppGlobals. A static flag
 * records whether the service is currently connected.
 */
package com.talvatia.pay.device.utils;

import com.sunmi.tms.api.TMSApi;
import com.sunmi.tms.api.TMSServiceConnection;

/**
 * Connection to the terminal management service of Sunmi terminals.
 */
public class SunmiDeviceUtils {
    private static TMSApi tmsApi;
    private static boolean connected;

    public static void connectTmsService() {
        // Once tmsApi exists, later calls do nothing, even after a disconnect, because tmsApi is
        // never cleared. So the service is bound at most once per process.
        if (tmsApi != null) {
            return;
        }
        tmsApi = new TMSApi();
        tmsApi.connect(com.talvatia.pay.baselibrary.util.AppGlobals.INSTANCE.get(), new TMSServiceConnection() {
            @Override
            public void onServiceConnected() {
                connected = true;
                Log.d("SunmiDeviceUtils", "TMS connected");
            }

            @Override
            public void onServiceDisconnected() {
                connected = false;
                Log.d("SunmiDeviceUtils", "TMS disconnected");
            }
        });
    }
}
