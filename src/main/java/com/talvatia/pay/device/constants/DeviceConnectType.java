package com.talvatia.pay.device.constants;

/**
 * How a device is reached.
 */
public final class DeviceConnectType {
    /**
     * TCP to host:port (raw ESC/POS, as on port 9100).
     */
    public static final int NETWORK = 3;

    private DeviceConnectType() {
    }
}
