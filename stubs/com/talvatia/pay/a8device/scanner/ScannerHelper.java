/*
 * Stand-in for the A8 (TopWise) terminal's scanner, a device this host does not have: a scan ends
 * at once with the device's "no scanner" error.
 */
package com.talvatia.pay.a8device.scanner;

import com.talvatia.pay.a8device.DeviceCallback;

public class ScannerHelper {
    public static final int ERROR_NO_DEVICE = -1;

    public void startScan(int timeoutSeconds, String title, String tip, DeviceCallback<String> callback) {
        callback.onError(ERROR_NO_DEVICE, "no scanner");
    }
}
