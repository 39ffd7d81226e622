package com.talvatia.pay.saas.thirdPay;

/**
 * The outside pay devices the app can work with.
 */
public enum ThirdPayEnum {
    THIRD_YEAH
}
