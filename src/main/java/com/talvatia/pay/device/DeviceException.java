package com.talvatia.pay.device;

/**
 * A device operation that failed, with a code that says which step failed (for network printers
 * 4 = connect, 5 = write) and a message meant for the user.
 */
public class DeviceException extends Exception {
    private final int code;

    public DeviceException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
