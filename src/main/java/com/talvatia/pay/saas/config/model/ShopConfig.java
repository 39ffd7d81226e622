/*
 * Holds shop-level ordering and cashier settings as mutable fields with getters and setters:
 * auto-accept switches per order channel, the meal code range, voice prompts, refund and rounding
 * codes, and mini-program and scanner options. Most setters store their argument unchanged. The
 * scanner setting is the exception: it falls back to 2 for any value other than 1 or 2, and it is
 * forced to 2 when read on non-LANDI devices. The refund mark also differs, since its boolean view
 * is derived from its string.
 */
package com.talvatia.pay.saas.config.model;

import android.os.Build;

public class ShopConfig {

    /**
     * Switches initialised to true start enabled. miniEatInState, miniTakeOut and chooseCashier
     * have no initialiser and start false, and queryVipToPay and searchProductCanContine are set
     * false explicitly.
     */
    private boolean autoComplete = true; // 自动接单
    private boolean autoOrderWXMiNi = true; // 微信小程序自动接单(所有类型)
    private boolean cashierAutoComplete = true; // 超级收银自动接单
    /**
     * Meal codes run from 1 to 999 by default; the setters accept any int and do not check that
     * start stays at or below end.
     */
    private int mealCodeStart = 1;
    private int mealCodeEnd = 999;
    private boolean autoOrderMT = true;
    private boolean autoOrderELM = true;
    /**
     * Starts null, which isOrderRefundMark reads as true, because only the exact string 00 turns
     * it off.
     */
    private String orderRefundMark;
    private String refundableTimeValues; // 可退款时间
    private boolean moneyVoicePlay = true;//收钱播报
    private boolean newOrderVoicePlay = true; // 影响新订单提醒
    private boolean orderVoicePlay = true; // 叫号播报
    private boolean orderVoicePlayDetail = true; // 播报详细
    private boolean smallCallServer = true; // 呼叫服务
    /**
     * Code defaulting to 00; stored and returned as given, with no check against a set of allowed
     * values.
     */
    private String zeroWipingMethod = "00"; // 抹零方式

    private boolean fetchGoodsNeedSms = true;//消耗订单取餐是否需要短信验证

    private boolean openDeskInputNum = true;//开单点餐人数输入

    private int autoCallNum; // 自动叫号
    private boolean miniEatInState; // 小程序就餐方式
    private boolean miniTakeOut; // 小程序外卖方式
    private boolean chooseCashier; // 选择员工
    /**
     * Holds only 1 or 2, as setPosScanSetting enforces; read it through getPosScanSetting, which
     * also takes the device maker into account.
     */
    private int landiPosScanSet = 2;//蓝迪扫码枪设置

    private boolean queryVipToPay = false;//借用VIP查询接口去支付

    private boolean searchProductCanContine = false;//收银模式搜索产品成功后是否可以继续点餐

    public boolean isOrderVoicePlayDetail() {
        return orderVoicePlayDetail;
    }

    public void setOrderVoicePlayDetail(boolean orderVoicePlayDetail) {
        this.orderVoicePlayDetail = orderVoicePlayDetail;
    }

    /**
     * Lists 17 of the 24 fields. orderVoicePlay, smallCallServer, fetchGoodsNeedSms,
     * openDeskInputNum, landiPosScanSet, queryVipToPay and searchProductCanContine do not appear
     * in the output.
     */
    @Override
    public String toString() {
        return "ShopConfig{" +
                "autoComplete=" + autoComplete +
                ", cashierAutoComplete=" + cashierAutoComplete +
                ", mealCodeStart=" + mealCodeStart +
                ", mealCodeEnd=" + mealCodeEnd +
                ", autoOrderWXMiNi=" + autoOrderWXMiNi +
                ", autoOrderMT=" + autoOrderMT +
                ", autoOrderELM=" + autoOrderELM +
                ", orderRefundMark='" + orderRefundMark + '\'' +
                ", refundableTimeValues='" + refundableTimeValues + '\'' +
                ", moneyVoicePlay=" + moneyVoicePlay +
                ", newOrderVoicePlay=" + newOrderVoicePlay +
                ", orderVoicePlayDetail=" + orderVoicePlayDetail +
                ", zeroWipingMethod='" + zeroWipingMethod + '\'' +
                ", autoCallNum=" + autoCallNum +
                ", miniEatInState=" + miniEatInState +
                ", miniTakeOut=" + miniTakeOut +
                ", chooseCashier=" + chooseCashier +
                '}';
    }


    public boolean isAutoOrderELM() {
        return autoOrderELM;
    }

    public void setAutoOrderELM(boolean autoOrderELM) {
        this.autoOrderELM = autoOrderELM;
    }

    public boolean isAutoOrderMT() {
        return autoOrderMT;
    }

    public void setAutoOrderMT(boolean autoOrderMT) {
        this.autoOrderMT = autoOrderMT;
    }

    public boolean isAutoOrderWXMiNi() {
        return autoOrderWXMiNi;
    }

    public void setAutoOrderWXMiNi(boolean autoOrderWXMiNi) {
        this.autoOrderWXMiNi = autoOrderWXMiNi;
    }

    /**
     * Combines the device maker with the stored value. For example, a stored 1 yields 1 on a
     * device whose Build.MANUFACTURER is LANDI in any letter case, but 2 on any other device.
     */
    public int getPosScanSetting() {
        if (!Build.MANUFACTURER.equalsIgnoreCase("LANDI")) //不是蓝迪pos机不需要配置
            return 2;

        return landiPosScanSet;
    }

    public void setPosScanSetting(int posScanSetting) {
        // Only 1 and 2 are kept; any other value, for instance 0 or 3, is stored as 2.
        this.landiPosScanSet = (posScanSetting == 2 || posScanSetting == 1) ? posScanSetting : 2;
    }

    /**
     * True for any value other than the exact string 00, including null and an empty string. The
     * comparison is case-sensitive and calls equals on the literal, so a null field cannot throw
     * here.
     */
    public boolean isOrderRefundMark() {
        return !"00".equals(orderRefundMark);
    }

    public String getOrderRefundMark() {
        return orderRefundMark;
    }

    public void setOrderRefundMark(String orderRefundMark) {
        this.orderRefundMark = orderRefundMark;
    }

    public boolean isMoneyVoicePlay() {
        return moneyVoicePlay;
    }

    public void setMoneyVoicePlay(boolean moneyVoicePlay) {
        this.moneyVoicePlay = moneyVoicePlay;
    }

    public boolean isNewOrderVoicePlay() {
        return newOrderVoicePlay;
    }

    public void setNewOrderVoicePlay(boolean newOrderVoicePlay) {
        this.newOrderVoicePlay = newOrderVoicePlay;
    }

    public boolean isAutoComplete() {
        return autoComplete;
    }

    public void setAutoComplete(boolean autoComplete) {
        this.autoComplete = autoComplete;
    }

    public int getMealCodeStart() {
        return mealCodeStart;
    }

    public void setMealCodeStart(int mealCodeStart) {
        this.mealCodeStart = mealCodeStart;
    }

    public int getMealCodeEnd() {
        return mealCodeEnd;
    }

    public void setMealCodeEnd(int mealCodeEnd) {
        this.mealCodeEnd = mealCodeEnd;
    }

    public boolean isCashierAutoComplete() {
        return cashierAutoComplete;
    }

    public void setCashierAutoComplete(boolean cashierAutoComplete) {
        this.cashierAutoComplete = cashierAutoComplete;
    }

    public String getZeroWipingMethod() {
        return zeroWipingMethod;
    }

    public void setZeroWipingMethod(String zeroWipingMethod) {
        this.zeroWipingMethod = zeroWipingMethod;
    }

    public int getAutoCallNum() {
        return autoCallNum;
    }

    public void setAutoCallNum(int autoCallNum) {
        this.autoCallNum = autoCallNum;
    }

    public boolean isMiniEatInState() {
        return miniEatInState;
    }

    public void setMiniEatInState(boolean miniEatInState) {
        this.miniEatInState = miniEatInState;
    }

    public boolean isMiniTakeOut() {
        return miniTakeOut;
    }

    public void setMiniTakeOut(boolean miniTakeOut) {
        this.miniTakeOut = miniTakeOut;
    }

    public boolean isChooseCashier() {
        return chooseCashier;
    }

    public void setChooseCashier(boolean chooseCashier) {
        this.chooseCashier = chooseCashier;
    }

    public boolean isOrderVoicePlay() {
        return orderVoicePlay;
    }

    public void setOrderVoicePlay(boolean orderVoicePlay) {
        this.orderVoicePlay = orderVoicePlay;
    }

    public boolean isSmallCallServer() {
        return smallCallServer;
    }

    public void setSmallCallServer(boolean smallCallServer) {
        this.smallCallServer = smallCallServer;
    }

    public String getRefundableTimeValues() {
        return refundableTimeValues;
    }

    public void setRefundableTimeValues(String refundableTimeValues) {
        this.refundableTimeValues = refundableTimeValues;
    }

    public boolean isFetchGoodsNeedSms() {
        return fetchGoodsNeedSms;
    }

    public void setFetchGoodsNeedSms(boolean fetchGoodsNeedSms) {
        this.fetchGoodsNeedSms = fetchGoodsNeedSms;
    }

    public boolean isOpenDeskInputNum() {
        return openDeskInputNum;
    }

    public void setOpenDeskInputNum(boolean openDeskInputNum) {
        this.openDeskInputNum = openDeskInputNum;
    }

    public boolean isQueryVipToPay() {
        return queryVipToPay;
    }

    public void setQueryVipToPay(boolean queryVipToPay) {
        this.queryVipToPay = queryVipToPay;
    }

    public boolean isSearchProductCanContine() {
        return searchProductCanContine;
    }

    public void setSearchProductCanContine(boolean searchProductCanContine) {
        this.searchProductCanContine = searchProductCanContine;
    }
}
