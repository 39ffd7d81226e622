package com.talvatia.pay.saas.model;

import java.io.Serializable;

/**
 * A member's coupon as the coupon list shows it: name, validity text, code, and type (0 goods
 * coupon, 1 cash coupon, 3 discount coupon).
 */
public class FMACouponModel implements Serializable {
    public String couponName;
    public String couponLimit;
    public String couponCode;
    public int cuoponType;
}
