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
