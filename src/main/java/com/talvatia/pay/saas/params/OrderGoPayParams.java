/*
 * Carries the inputs for one payment attempt on an order: dialog flags, amounts, pay type, channel
 * data, member data and third-party payment extras. All fields are public and mutable, and the
 * constructors set only the subset each caller needs, leaving the rest at their declared defaults.
 * setPayParams and setPayTypeModel merge data from other models into these fields, and both can
 * overwrite payType. Whichever of the two runs last therefore decides the final pay type.
 */
package com.talvatia.pay.saas.params;

import android.text.TextUtils;

import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.thirdPay.ThirdPayParams;
import com.talvatia.saas.order.client.data.resp.OrderDisCalcRspData;
import com.talvatia.saas.order.client.member.timesCard.data.TimesCardDisData;

public class OrderGoPayParams {
    /**
     * 展示加载弹窗
     */
    public boolean showDialog = true;
    /**
     * 加载弹窗dismiss
     */
    public boolean dismissDialog = true;
    /**
     * 支持脱机支付
     */
    public boolean supportOfflinePay = false;
    /**
     * 收银端实收金额
     */
    public long cashReceivedAmt;
    /**
     * 第二次下单订单
     */
    public String secondOrderNo;
    /**
     * 交易类型
     */
    public String payType;
    /**
     * 部分金额
     */
    public long partPayAmt = 0;
    /**
     * 优惠计算返回的参数
     */
    public OrderDisCalcRspData rspData;
    /**
     * 支付方式
     */
    public PayTypeModel payTypeModel;
    /**
     * 最大可支付金额
     */
    public long maxPayAmt = 0;
    /**
     * Starts empty rather than null; only the barCode constructor sets it.
     */
    public String barCode = "";
    /**
     * 不查询会员
     */
    public boolean notQueryMember = true;
    public OrderModel orderModel;
    /**
     * 支付渠道
     */
    public String selectMerType;
    public MemberInfoModel memberInfoModel;
    public boolean isPos = false;
    /**
     * 算账计算的会员优惠总金额
     */
    public long memberDisAmt = 0;
    /**
     * 支付渠道类型
     */
    public String payChannelType = "";
    public String commandPayOrderNo = "";
    /**
     * 第三方附加数据包
     */
    public String busiJson = "";
    public String thirdMchntId = "";
    public String payWay;
    /**
     * 特殊订单类型，有第三方附加数据时为07
     */
    public String specialOrderType = "";

    /**
     * 次卡优惠数据
     */
    public TimesCardDisData timesCardDisData;

    /**
     * Leaves every field at its declared default, with both dialog flags set to true.
     */
    public OrderGoPayParams() {

    }

    public OrderGoPayParams(boolean showDialog, OrderModel orderModel, boolean supportOfflinePay, String payType, long cashReceivedAmt, long partPayAmt, String secondOrderNo) {
        this.showDialog = showDialog;
        this.orderModel = orderModel;
        this.supportOfflinePay = supportOfflinePay;
        this.payType = payType;
        this.cashReceivedAmt = cashReceivedAmt;
        this.partPayAmt = partPayAmt;
        this.secondOrderNo = secondOrderNo;
    }

    public OrderGoPayParams(OrderModel orderModel, long partPayAmt) {
        this.orderModel = orderModel;
        this.partPayAmt = partPayAmt;
    }

    public OrderGoPayParams(OrderModel orderModel) {
        this.orderModel = orderModel;
    }

    public OrderGoPayParams(OrderModel orderModel, String barCode) {
        this.orderModel = orderModel;
        this.barCode = barCode;
    }

    public OrderGoPayParams(OrderModel orderModel, MemberInfoModel memberInfoModel) {
        this.orderModel = orderModel;
        this.memberInfoModel = memberInfoModel;
    }

    public OrderGoPayParams(OrderModel orderModel, MemberInfoModel memberInfoModel, long partPayAmt) {
        this.orderModel = orderModel;
        this.memberInfoModel = memberInfoModel;
        this.partPayAmt = partPayAmt;
    }

    /**
     * Sets both flags to the same value, so false both suppresses showing the dialog and
     * suppresses dismissing it.
     */
    public void setDialog(boolean dismissDialog) {
        this.dismissDialog = dismissDialog;
        showDialog = dismissDialog;
    }

    /**
     * Does nothing when params or its payEnum is null. payWay and busiJson are always overwritten,
     * even with empty values. The remaining fields change only when the incoming value is
     * non-empty, so earlier values survive. specialOrderType becomes "07" when busiJson is
     * non-empty and is never reset back to "".
     */
    public void setPayParams(ThirdPayParams params) {
        if (params == null || params.payEnum == null) {
            return;
        }
        this.payWay = params.payEnum.payWay;
        if (!TextUtils.isEmpty(params.transactionId)) {
            this.commandPayOrderNo = params.transactionId;
        }
        this.busiJson = params.busiJson;
        if (!TextUtils.isEmpty(this.busiJson)) {
            this.specialOrderType = "07";
        }
        if (!TextUtils.isEmpty(params.merchantId)) {
            this.thirdMchntId = params.merchantId;
        }
        if (!TextUtils.isEmpty(params.payChannelType)) {
            this.payChannelType = params.payChannelType;
        }
        if (!TextUtils.isEmpty(params.successPayType)) {
            this.payType = params.successPayType;
        }
    }

    /**
     * A null model is ignored. isPos and selectMerType always follow the new model, but payType is
     * replaced by the model's pay id only for POS or external-scan types; otherwise the earlier
     * payType is kept.
     */
    public void setPayTypeModel(PayTypeModel payTypeModel) {
        if (payTypeModel == null) {
            return;
        }
        this.payTypeModel = payTypeModel;
        isPos = payTypeModel.isPosPay();
        this.selectMerType = payTypeModel.getPayChannel();
        if (payTypeModel.isPosPay() || payTypeModel.isExtScanType()) {
            payType = payTypeModel.getPayId();
        }
    }
}
