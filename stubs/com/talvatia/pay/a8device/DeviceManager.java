/*
 * Stand-in for the A8 (TopWise) terminal's device service, a device this host does not have: the
 * service never binds, so ConnectCallback.onConnect is never called.
 */
package com.talvatia.pay.a8device;

import android.content.Context;

import com.talvatia.pay.a8device.scanner.ScannerHelper;

public class DeviceManager {
    private static final DeviceManager INSTANCE = new DeviceManager();
    private ConnectCallback connectCallback;

    public static DeviceManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, ConnectCallback callback) {
        this.connectCallback = callback;
    }

    public void lockDevice() {
    }

    /** The terminal's TUSN, read from the device service; empty while it is not bound. */
    public String getTUSN() {
        return "";
    }

    public void unBindService(Context context) {
        connectCallback = null;
    }

    /** The scanner of the given type (1 front, 2 back), or null while the service is not bound. */
    public ScannerHelper getScannerHelper(int type) {
        return null;
    }

    /** Opens the terminal's cash drawer; this host has none. */
    public void openCashBox() {
    }
}
