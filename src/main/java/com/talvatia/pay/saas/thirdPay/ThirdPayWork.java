package com.talvatia.pay.saas.thirdPay;

/**
 * Work with one outside pay device.
 */
public interface ThirdPayWork {
    /** True when the device and its pay service are there. */
    boolean isEnvOk();
}
