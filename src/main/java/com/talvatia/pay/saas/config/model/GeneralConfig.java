/*
 * Holds general cashier settings as plain fields with getters and setters on top of BaseConfig. It
 * covers the currency symbol, decimal places, reminder values, two deviation values and two sets
 * of limit and lowest switches, each switch a boolean state paired with a value. The currency
 * symbol works differently: its getter reads and repairs a static value shared through
 * SettingConst instead of returning a field, so every instance sees the same symbol.
 */
package com.talvatia.pay.saas.config.model;

import android.text.TextUtils;

import com.talvatia.pay.saas.config.SettingConst;

public class GeneralConfig extends BaseConfig {

    public GeneralConfig() {}

    private boolean showSuctionCode; // 显示吸码
    private boolean openQuickPay; // 开启快捷支付
    private String moneySymbol = "￥"; // 货币单位
    private int decimalAfterCount = 2; // 保留小数点
    /**
     * Starts at -1, as does productInvailNotifyDay below; neither setter checks its range, so
     * whatever int is passed, negatives included, is returned unchanged.
     */
    private int notifySpaceSecond = -1; // 出餐提醒
    private boolean productInvailNotify = false; // 产品失效提醒
    private int productInvailNotifyDay = -1; // 产品失效提醒天数
    /**
     * The total deviation starts at 0 and the discount deviation at 1; both are stored and
     * returned as given, without rounding or bounds.
     */
    private double totalDeviation = 0;
    private double discountDeviation = 1;
    /**
     * Four state and value pairs follow: limit and lowest, then the same two prefixed with single.
     * Each flag starts false, the long limit values at 0 and the double lowest values at 1. Flags
     * and values are set independently, so turning a flag on or off leaves its earlier value in
     * place.
     */
    private boolean limitState;
    private long limitDis = 0;
    private boolean lowestState;
    private double lowestDis = 1;
    private boolean singleLimitState;
    private long singleLimitDis = 0;
    private boolean singleLowestState;
    private double singleLowestDis = 1;
    private boolean isRetailAutoPay;//零售订单是否自动支付

    /**
     * Returns the shared SettingConst.moneySymbol. When that value is null or empty
     * (TextUtils.isEmpty covers both), it is first reset to ￥ and written back, so this getter
     * never returns an empty symbol and later readers see the default too.
     */
    public String getMoneySymbol() {
        if (TextUtils.isEmpty(SettingConst.moneySymbol))
            SettingConst.moneySymbol = "￥";
        return SettingConst.moneySymbol;
    }

    public void setMoneySymbol(String moneySymbol) {
        this.moneySymbol = moneySymbol;
    }

    /**
     * Defaults to 2 places; the setter accepts any int without checking it.
     */
    public int getDecimalAfterCount() {
        return decimalAfterCount;
    }

    public void setDecimalAfterCount(int decimalAfterCount) {
        this.decimalAfterCount = decimalAfterCount;
    }

    public int getNotifySpaceSecond() {
        return notifySpaceSecond;
    }

    public void setNotifySpaceSecond(int notifySpaceSecond) {
        this.notifySpaceSecond = notifySpaceSecond;
    }

    public boolean isProductInvailNotify() {
        return productInvailNotify;
    }

    public void setProductInvailNotify(boolean productInvailNotify) {
        this.productInvailNotify = productInvailNotify;
    }

    public int getProductInvailNotifyDay() {
        return productInvailNotifyDay;
    }

    public void setProductInvailNotifyDay(int productInvailNotifyDay) {
        this.productInvailNotifyDay = productInvailNotifyDay;
    }

    public double getTotalDeviation() {
        return totalDeviation;
    }

    public void setTotalDeviation(double totalDeviation) {
        this.totalDeviation = totalDeviation;
    }

    public double getDiscountDeviation() {
        return discountDeviation;
    }

    public void setDiscountDeviation(double discountDeviation) {
        this.discountDeviation = discountDeviation;
    }

    public boolean getSingleLowestState() {
        return singleLowestState;
    }

    public void setSingleLowestState(boolean singleLowestState) {
        this.singleLowestState = singleLowestState;
    }

    public boolean getSingleLimitState() {
        return singleLimitState;
    }

    public void setSingleLimitState(boolean singleLimitState) {
        this.singleLimitState = singleLimitState;
    }

    public long getSingleLimitDis() {
        return singleLimitDis;
    }

    public void setSingleLimitDis(long singleLimitDis) {
        this.singleLimitDis = singleLimitDis;
    }

    public double getSingleLowestDis() {
        return singleLowestDis;
    }

    public void setSingleLowestDis(double singleLowestDis) {
        this.singleLowestDis = singleLowestDis;
    }

    public boolean getLowestState() {
        return lowestState;
    }

    public void setLowestState(boolean lowestState) {
        this.lowestState = lowestState;
    }

    public boolean getLimitState() {
        return limitState;
    }

    public void setLimitState(boolean limitState) {
        this.limitState = limitState;
    }

    public long getLimitDis() {
        return limitDis;
    }

    public void setLimitDis(long limitDis) {
        this.limitDis = limitDis;
    }

    public double getLowestDis() {
        return lowestDis;
    }

    public boolean isRetailAutoPay() {
        return isRetailAutoPay;
    }

    public void setLowestDis(double lowestDis) {
        this.lowestDis = lowestDis;

    }

    @Override
    protected void loadConfig() {

    }

    @Override
    protected void saveCofnig() {

    }

}
