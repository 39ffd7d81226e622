/*
 * Stand-in for the A8 (TopWise) terminal's device-service callback: a device result, or an error
 * with its code.
 */
package com.talvatia.pay.a8device;

public interface DeviceCallback<T> {
    void onResult(T result);

    void onError(int code, String message);
}
