package com.talvatia.pay.saas.listener;

/**
 * Receives a code read by a scanner (a hardware scanner's broadcast or the camera).
 */
public interface OnScannerListener {
    void onScannerResult(String scanResult);
}
