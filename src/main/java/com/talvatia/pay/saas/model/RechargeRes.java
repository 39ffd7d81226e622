package com.talvatia.pay.saas.model;

/**
 * The server's answer to a paid recharge: the member's new balance (fen), the pay name and time.
 */
public class RechargeRes {
    public long balance;
    public String payName;
    public String payTime;
}
