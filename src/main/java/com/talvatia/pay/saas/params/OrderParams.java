package com.talvatia.pay.saas.params;

import java.util.ArrayList;
import java.util.List;

/**
 * What an order is created with: its lines (goods id, count, prices in fen), the discounts, the
 * remark, the cashier and, for a table, the table and its guests.
 */
public class OrderParams {

    /** One line of the order. */
    public static class DetailParams {
        public long goodsId;
        public String goodsName;
        public double goodsNumber;
        /** Standard price and selling price of one unit. */
        public long goodsPrice;
        public long goodsDisPrice;
        public String dishCashierId;
    }

    public List<DetailParams> detailList = new ArrayList<>();
    /** No kitchen ticket for this order. */
    public boolean doNotPrint;
    /** The order the lines are added to; 0 creates a new order. */
    private long orderNo;
    private String mealCode;
    private long cashierDisAmt;
    private double cashierDiscount;
    private long orderDisAmt;
    private String isPrintSettleList;
    private String userMemo;
    private String orderCashierId;
    private boolean mealOrder;
    private String tableTermName;
    private String tableTalvatiaId;
    private long guestsCount;
    /** A pre-order, paid later. */
    private boolean preOrder;
    private String accountMemo;
    /** The part of the amount no discount applies to, what the rounding took off, the cash received. */
    private long notInDiscountAmt;
    private long wipeZeroAmt;
    private long cashReceivedAmt;
    /** The pay type, and a second one (a voucher pay type) with the amount it pays. */
    private String payType;
    private String payTypeExtra;
    private long payAmtExtra;
    private List<DiscountParams> cashierDisList = new ArrayList<>();
    private GroupPayReqData groupPayReqData;

    /** The vouchers of a group-buy pay type, and whether it pays next to another pay type. */
    public static class GroupPayReqData {
        public String payId;
        public boolean isMixPay;
        public List<DiscountParams> cashierDisList = new ArrayList<>();

        public GroupPayReqData(String payId, boolean isMixPay) {
            this.payId = payId;
            this.isMixPay = isMixPay;
        }
    }

    public void setPreOrder(boolean preOrder) {
        this.preOrder = preOrder;
    }

    public void setAccountMemo(String accountMemo) {
        this.accountMemo = accountMemo;
    }

    public void setNotInDiscountAmt(long notInDiscountAmt) {
        this.notInDiscountAmt = notInDiscountAmt;
    }

    public void setWipeZeroAmt(long wipeZeroAmt) {
        this.wipeZeroAmt = wipeZeroAmt;
    }

    public void setCashReceivedAmt(long cashReceivedAmt) {
        this.cashReceivedAmt = cashReceivedAmt;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPayTypeExtra(String payTypeExtra) {
        this.payTypeExtra = payTypeExtra;
    }

    public void setPayAmtExtra(long payAmtExtra) {
        this.payAmtExtra = payAmtExtra;
    }

    public List<DiscountParams> getCashierDisList() {
        return cashierDisList;
    }

    public GroupPayReqData getGroupPayReqData() {
        return groupPayReqData;
    }

    public void setGroupPayReqData(GroupPayReqData groupPayReqData) {
        this.groupPayReqData = groupPayReqData;
    }

    public void setOrderNo(long orderNo) {
        this.orderNo = orderNo;
    }

    public void setMealCode(String mealCode) {
        this.mealCode = mealCode;
    }

    public void setCashierDisAmt(long cashierDisAmt) {
        this.cashierDisAmt = cashierDisAmt;
    }

    public void setCashierDiscount(double cashierDiscount) {
        this.cashierDiscount = cashierDiscount;
    }

    public void setOrderDisAmt(long orderDisAmt) {
        this.orderDisAmt = orderDisAmt;
    }

    public void setIsPrintSettleList(String isPrintSettleList) {
        this.isPrintSettleList = isPrintSettleList;
    }

    public void setUserMemo(String userMemo) {
        this.userMemo = userMemo;
    }

    public void setOrderCashierId(String orderCashierId) {
        this.orderCashierId = orderCashierId;
    }

    public void setMealOrder(boolean mealOrder) {
        this.mealOrder = mealOrder;
    }

    public void setTableTermName(String tableTermName) {
        this.tableTermName = tableTermName;
    }

    public void setTableTalvatiaId(String tableTalvatiaId) {
        this.tableTalvatiaId = tableTalvatiaId;
    }

    public String getTableTalvatiaId() {
        return tableTalvatiaId;
    }

    public void setGuestsCount(long guestsCount) {
        this.guestsCount = guestsCount;
    }
}
