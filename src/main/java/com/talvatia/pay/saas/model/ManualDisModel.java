package com.talvatia.pay.saas.model;

/**
 * What the manual whole-order discount starts from (amounts in fen): the order amount, the part
 * that takes no discount, the discountable part, and the current ratio in percent (100 = none).
 */
public class ManualDisModel {
    public long orderAmt;
    public long noDisAmt;
    public long disAmt;
    public double disNum;
}
