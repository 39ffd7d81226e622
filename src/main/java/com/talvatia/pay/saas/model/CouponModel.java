package com.talvatia.pay.saas.model;

import java.io.Serializable;

/**
 * A coupon of a member, as the server lists it with the member.
 */
public class CouponModel implements Serializable {
}
