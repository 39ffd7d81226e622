/*
 * Stand-in for the A8 terminal's scanner: this host has none, so a scan ends with an error. The
 * device manager stand-in hands out no scanner while its service is not bound.
 */
package com.talvatia.pay.a8device.scanner;

import com.talvatia.pay.a8device.DeviceCallback;

public class ScannerHelper {

    public void startScan(int timeout, String title, String tip, DeviceCallback<String> callback) {
        callback.onError(-1, "no scanner");
    }
}
