package com.talvatia.pay.saas.listener;

/**
 * Receives a code read by a scanner (the hardware scanner's keys, or a device scanner).
 */
public interface OnScannerListener {
    void onScannerResult(String code);
}
