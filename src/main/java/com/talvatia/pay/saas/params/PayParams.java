/*
 * Holds the parameters for paying one order: the order number, how the payer is identified, and
 * which single discount applies. payType and barCode exclude each other, because each setter
 * clears the other field. Each payWith* method switches the whole discount mode in one call. It
 * writes a two-digit discountType code and resets the coupon and point fields that belong to other
 * modes, so values from an earlier choice do not carry over. isUseDicount and getDiscontTypeName
 * are both derived from discountType alone.
 */
package com.talvatia.pay.saas.params;

import java.io.Serializable;

/**
 * 支付参数
 */
public class PayParams implements Serializable {
    private String orderNo = "";
    private String barCode = "";
    private String openId = "";
    private String payType = "";
    private String appId = "";
    private String discountType = "00";//默认不优惠 优惠类型 01积分 02优惠券
    /**
     * "0" means no coupon and no points deducted. couponAmt holds the deducted amount for every
     * discount mode (01 to 05), not only for coupons.
     */
    private String couponId = "0";
    private long couponAmt = 0;
    private String decutPoint = "0";
    private String userPw = "";
    /**
     * Set only through payMix; it stays 0 unless mixed recharge pay was chosen.
     */
    private long balance;
    private boolean mixRechargePay = false;
    private String thirdCouponId = "";
    public boolean isCanWXPayWithDis = true;
    public String memberHeadUrl = "";
    public String memberName = "";

    public PayParams(String orderNo) {
        this.orderNo = orderNo;
    }

    public PayParams(String orderNo, String openId) {
        this.orderNo = orderNo;
        this.openId = openId;
    }

    /**
     * Sets payType to "YFK" and discountType to "", which is not "00". Afterwards isUseDicount()
     * returns true and getDiscontTypeName() returns "". Coupon and point fields are left as they
     * were.
     */
    public void payWithTalvatia() {
        payType = "YFK";
        discountType = "";
        barCode = "";
        mixRechargePay = false;
    }

    /**
     * Clears payType but leaves barCode and the discount fields untouched, so a discount chosen
     * earlier stays in effect with the mixed payment.
     */
    public void payMix(long balance) {
        payType = "";
        this.mixRechargePay = true;
        this.balance = balance;
    }

    /**
     * Resets to no discount ("00") and zeroes every coupon and point field. payType and barCode
     * are not changed.
     */
    public void payWxNotDiscount(String appId) {
        discountType = "00";
        this.appId = appId;
        couponId = "0";
        couponAmt = 0;
        decutPoint = "0";
        mixRechargePay = false;
    }

    public void payWithCoupon(String appId, String couponId, long amt) {
        discountType = "02";
        this.appId = appId;
        this.couponId = couponId;
        this.couponAmt = amt;
        decutPoint = "0";
        mixRechargePay = false;
    }

    /**
     * Points mode (01): decutPoint is the number of points used and couponAmt the amount they
     * deduct. The couponId is reset so a coupon cannot apply as well.
     */
    public void payWithPoint(String appId, String decutPoint, long couponAmt) {
        discountType = "01";
        this.appId = appId;
        this.decutPoint = decutPoint;
        this.couponAmt = couponAmt;
        couponId = "0";
        mixRechargePay = false;
    }

    /**
     * Codes 04, 03 and 05 (this method and the next two) all store their price in couponAmt and
     * clear both couponId and decutPoint. Only the code tells the three apart.
     */
    public void payWithCustomerPrice(String appId, long customerPrice) {
        discountType = "04";
        this.appId = appId;
        decutPoint = "0";
        this.couponAmt = customerPrice;
        couponId = "0";
        mixRechargePay = false;
    }

    public void payWithCustomerLevelCoupon(String appId, long price) {
        discountType = "03";
        this.appId = appId;
        decutPoint = "0";
        this.couponAmt = price;
        couponId = "0";
        mixRechargePay = false;
    }

    public void payWithCustomerDayCoupon(String appId, long price) {
        discountType = "05";
        this.appId = appId;
        decutPoint = "0";
        this.couponAmt = price;
        couponId = "0";
        mixRechargePay = false;
    }

    /**
     * True for any code except "00", including "" and null; for example, after payWithTalvatia()
     * this returns true.
     */
    public boolean isUseDicount() {
        return !"00".equals(discountType);
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        // Setting a bar code clears payType, and setPayType clears barCode, so the last of the two
        // calls decides the payment path.
        this.barCode = barCode;
        this.payType = "";
    }

    public void setUserPw(String userPw) {
        this.userPw = userPw;
    }

    public String getUserPw() {
        return userPw;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
        this.barCode = "";
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getDiscountType() {
        // Normalises a null code to "" and stores it, so later reads through this getter never
        // return null.
        if (discountType == null) {
            discountType = "";
        }
        return discountType;
    }

    /**
     * Maps the codes to display labels: 01 points, 02 coupon, 03 member level, 04 member price, 05
     * member day. "00", "" and unknown codes give "". The field is read directly, and a switch on
     * a null String throws NullPointerException.
     */
    public String getDiscontTypeName() {
        String txt = "";
        switch (discountType) {
            case "02":
                txt = "优惠券抵扣";
                break;
            case "01":
                txt = "积分抵扣";
                break;
            case "04":
                txt = "会员价优惠";
                break;
            case "03":
                txt = "会员等级优惠";
                break;
            case "05":
                txt = "会员日优惠";
                break;
            default:
                txt = "";
                break;
        }

        return txt;
    }

    public long getBalance() {
        return balance;
    }

    public boolean isMixRechargePay() {
        return mixRechargePay;
    }

    /**
     * Changes only the code. Unlike the payWith* methods it does not reset couponId, couponAmt or
     * decutPoint.
     */
    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public long getCouponAmt() {
        return couponAmt;
    }

    public void setCouponAmt(long couponAmt) {
        this.couponAmt = couponAmt;
    }

    public String getDecutPoint() {
        return decutPoint;
    }

    public void setDecutPoint(String decutPoint) {
        this.decutPoint = decutPoint;
    }

    public String getThirdCouponId() {
        return thirdCouponId;
    }

    public void setThirdCouponId(String thirdCouponId) {
        this.thirdCouponId = thirdCouponId;
    }
}
