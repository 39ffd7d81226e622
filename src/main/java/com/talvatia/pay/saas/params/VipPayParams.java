package com.talvatia.pay.saas.params;

/**
 * The member chosen at checkout and how it pays (PayParams), with what the member was found by.
 */
public class VipPayParams extends PayParams {
    public String tmQueryMemberContent = "";

    public VipPayParams(String orderNo, String openId) {
        super(orderNo, openId);
    }

    /** Pays with a times card. */
    public boolean isTimesCardPay() {
        return "times_card".equals(getPayType());
    }
}
