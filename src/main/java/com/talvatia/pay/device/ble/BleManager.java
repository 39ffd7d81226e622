package com.talvatia.pay.device.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

/**
 * The device's Bluetooth adapter, for Bluetooth printers and scales; null on a device without one.
 */
public class BleManager {
    private static BluetoothAdapter adapter;

    public static void init(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager == null ? null : manager.getAdapter();
    }

    public static BluetoothAdapter getAdapter() {
        return adapter;
    }
}
