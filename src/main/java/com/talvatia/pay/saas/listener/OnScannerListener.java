package com.talvatia.pay.saas.listener;

/**
 * Receives a code a scanner read.
 */
public interface OnScannerListener {
    void onScannerResult(String scanResult);
}
