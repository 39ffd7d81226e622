package com.talvatia.pay.saas.params;

/**
 * One discount of the order as checkout sends it: the rule or voucher (id and name), the amount it
 * takes off in fen, how many units, and its type (0 a shop rule, 1 a voucher, 3 the cashier's own).
 */
public class DiscountParams {
    private long cashierDiscountId;
    private String cashierDiscountName;
    private long cashierDiscountAmt;
    private long cashierDiscountNum;
    private int cashierDiscountType;
    private String isPartGoodsDiscount;
    private long faceValue;
    private long actualReceipts;
    private String cashierCouponId;

    public DiscountParams(long disId, String name) {
        this.cashierDiscountId = disId;
        this.cashierDiscountName = name;
    }

    public DiscountParams(long disId, String name, long calcDisAmt, int count) {
        this(disId, name);
        this.cashierDiscountAmt = calcDisAmt;
        this.cashierDiscountNum = count;
    }

    public long getCashierDiscountAmt() {
        return cashierDiscountAmt;
    }

    public void setCashierDiscountAmt(long cashierDiscountAmt) {
        this.cashierDiscountAmt = cashierDiscountAmt;
    }

    public void setCashierDiscountNum(long cashierDiscountNum) {
        this.cashierDiscountNum = cashierDiscountNum;
    }

    public void setCashierDiscountType(int cashierDiscountType) {
        this.cashierDiscountType = cashierDiscountType;
    }

    public void setIsPartGoodsDiscount(String isPartGoodsDiscount) {
        this.isPartGoodsDiscount = isPartGoodsDiscount;
    }

    public void setFaceValue(long faceValue) {
        this.faceValue = faceValue;
    }

    public void setActualReceipts(long actualReceipts) {
        this.actualReceipts = actualReceipts;
    }

    public void setCashierCouponId(String cashierCouponId) {
        this.cashierCouponId = cashierCouponId;
    }
}
