/* Stand-in for the A8 terminal's device service callback: a result or an error code and text. */
package com.talvatia.pay.a8device;

public interface DeviceCallback<T> {
    void onResult(T result);

    void onError(int code, String msg);
}
