package com.talvatia.pay.baselibrary.Messaage;

/**
 * A code the camera read in continuous scanning (48).
 */
public class ScanCodeMessage extends BaseMessage {
    private final String scanResult;

    public ScanCodeMessage(String scanResult) {
        super(48);
        this.scanResult = scanResult;
    }

    public String getScanResult() {
        return scanResult;
    }
}
