package com.talvatia.pay.saas.delegate;

import com.talvatia.pay.dialog.models.DiscountItemModel;
import com.talvatia.pay.saas.amount.OrderAmtCale;
import com.talvatia.pay.saas.model.OrderModel;
import com.talvatia.pay.saas.model.PayTypeModel;
import com.talvatia.pay.saas.params.VipPayParams;

import java.util.Collections;

/**
 * The checkout's amounts, in fen. From the cart's amount (and the part of it no discount applies
 * to) it takes off, in turn, the chosen discount rule (worked out by OrderAmtCale) or the
 * cashier's manual whole-order discount, the vouchers of a group-buy pay type, and the member's
 * discount; what is left is needPayAmt. The shop's wipe-zero rounds the amount, and a discount rule
 * takes off no more than the shop's lowest discount allows.
 */
public class OrderAmtCalcDelegate {
    public OrderModel orderModel;
    /** An existing order paid again. */
    public boolean formRePay;
    /** What is left to pay, the discounts shown, what the voucher pay type pays. */
    public long needPayAmt;
    public long showTotalDisAmt;
    public long extraPayAmt;
    /** The amount before the member's discount, and before both the vouchers and the member. */
    public long mPayAmtNoVip;
    public long payAmtNoVipAndCouponPay;

    private final OrderAmtCale amtCale = new OrderAmtCale();
    private long originAmt;
    private long noCanDisAmt;
    private long canDisAmt;
    private VipPayParams memPayParams;
    private boolean heavyConfirmedOrder;
    private DiscountItemModel discountItemModel;
    private long manualOrderDiscountAmt;
    private double manualOrderDiscountNum = 100;
    private PayTypeModel couponPayType;
    private long couponActlAmt;
    private boolean freePay;
    private String selectPayType = "";

    /** The amount to pay and its parts that do not and do take discounts. */
    public void setAmt(long payAmt, long noCanDis, long canDis) {
        originAmt = payAmt;
        noCanDisAmt = noCanDis;
        canDisAmt = canDis;
        upgradeAmt();
    }

    /** Works the amounts out again. */
    public void upgradeAmt() {
        amtCale.setAutoClearZero(true);
        amtCale.setOrderAmt(originAmt, canDisAmt, noCanDisAmt);
        if (discountItemModel != null) {
            if (discountItemModel.getSelectCount() <= 0) {
                discountItemModel.setSelectCount(1);
            }
            amtCale.setDiscountList(Collections.singletonList(discountItemModel));
            amtCale.doClearPoint();
            payAmtNoVipAndCouponPay = Math.max(amtCale.getPayAmt().longValue(), amtCale.getMinPayAmt().longValue());
        } else {
            payAmtNoVipAndCouponPay = manualOrderDiscountAmt == 0 ? amtCale.getPayAmt().longValue() : Math.max(0, originAmt - manualOrderDiscountAmt);
        }
        couponActlAmt = 0;
        if (couponPayType != null) {
            for (DiscountItemModel voucher : couponPayType.getTmPaydiscountList()) {
                couponActlAmt += voucher.calcDisAmt;
            }
            couponActlAmt = Math.min(couponActlAmt, payAmtNoVipAndCouponPay);
        }
        mPayAmtNoVip = payAmtNoVipAndCouponPay - couponActlAmt;
        needPayAmt = freePay ? 0 : mPayAmtNoVip - getVIPBalanceAndDiscountAmt();
        showTotalDisAmt = freePay ? originAmt : originAmt - payAmtNoVipAndCouponPay + getVIPBalanceAndDiscountAmt();
        extraPayAmt = couponActlAmt;
    }

    public long getOriginAmt() {
        return originAmt;
    }

    public long getNoCanDisOrderAmt() {
        return noCanDisAmt;
    }

    /** What the member's coupon and, for a mixed payment, their balance pay of the order. */
    public long getVIPBalanceAndDiscountAmt() {
        if (memPayParams == null) {
            return 0;
        }
        long amt = memPayParams.getCouponAmt() + (memPayParams.isMixRechargePay() ? memPayParams.getBalance() : 0);
        return Math.min(amt, mPayAmtNoVip);
    }

    public long getCouponActlAmt() {
        return couponActlAmt;
    }

    public long getCouponRealPayAmt() {
        return couponActlAmt;
    }

    public VipPayParams getMemPayParams() {
        return memPayParams;
    }

    public void setMemPayParams(VipPayParams memPayParams) {
        this.memPayParams = memPayParams;
    }

    public boolean isHeavyConfirmedOrder() {
        return heavyConfirmedOrder;
    }

    public void setHeavyConfirmedOrder(boolean heavyConfirmedOrder) {
        this.heavyConfirmedOrder = heavyConfirmedOrder;
    }

    public DiscountItemModel getDiscountItemModel() {
        return discountItemModel;
    }

    /** A discount rule replaces the manual discount. */
    public void setDiscountItemModel(DiscountItemModel discountItemModel) {
        this.discountItemModel = discountItemModel;
        if (discountItemModel != null) {
            setManualDiscountInfo(0, 100);
        }
    }

    public long getDiscountItemModelAmt() {
        return discountItemModel == null ? 0 : discountItemModel.calcDisAmt;
    }

    public long getManualOrderDiscountAmt() {
        return manualOrderDiscountAmt;
    }

    public double getManualOrderDiscountNum() {
        return manualOrderDiscountNum;
    }

    public void setManualDiscountInfo(long discountAmt, double disCountRatio) {
        manualOrderDiscountAmt = discountAmt;
        manualOrderDiscountNum = disCountRatio;
    }

    /** The group-buy pay type whose vouchers pay part of the order, or null. */
    public PayTypeModel getExtPayModel() {
        return couponPayType;
    }

    public void setCouponPayType(PayTypeModel couponPayType) {
        this.couponPayType = couponPayType;
    }

    public boolean isFreePay() {
        return freePay;
    }

    public void setFreePay(boolean freePay) {
        this.freePay = freePay;
    }

    public String getSelectPayType() {
        return selectPayType;
    }

    public void setSelectPayType(String selectPayType) {
        this.selectPayType = selectPayType == null ? "" : selectPayType;
    }
}
