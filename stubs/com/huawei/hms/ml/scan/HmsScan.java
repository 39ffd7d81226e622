/*
 * Stand-in for HMS Scan Kit's HmsScan (com.huawei.hms.ml.scan), which no public registry serves:
 * one decoded code, with the member the app reads.
 */
package com.huawei.hms.ml.scan;

public class HmsScan {
    public String originalValue;

    public HmsScan(String originalValue) {
        this.originalValue = originalValue;
    }
}
