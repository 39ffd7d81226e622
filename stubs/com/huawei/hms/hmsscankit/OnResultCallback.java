/*
 * Stand-in for HMS Scan Kit's OnResultCallback (com.huawei.hms.hmsscankit): the codes RemoteView
 * decoded.
 */
package com.huawei.hms.hmsscankit;

import com.huawei.hms.ml.scan.HmsScan;

public interface OnResultCallback {
    void onResult(HmsScan[] result);
}
