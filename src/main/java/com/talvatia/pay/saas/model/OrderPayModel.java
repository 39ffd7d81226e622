package com.talvatia.pay.saas.model;

import android.text.TextUtils;

import com.talvatia.pay.saas.manager.DBConstHelps;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * One pay record of an order (amounts in fen), from the order JSON's orderPayList. A payment has
 * tradeType "01" and payState "01" paid, "02" partly refunded or "03" refunded (refundAmt says
 * how much); a refund record has tradeType "02" and names the payment it refunds in payBatchNo.
 * payState "00" is a payment that never went through.
 */
public class OrderPayModel implements Serializable {
    private String paySsn = "";
    private String payType = "";
    private String payName = "";
    private long payAmt;
    private long realPayAmt;
    private long refundAmt;
    private String payState = "";
    private String tradeType = "01";
    private String payBatchNo = "";
    private long secondOrderNo;
    private boolean deposit;
    private boolean depositDisPayAmt;
    /** The refund records of this payment. */
    public List<OrderPayModel> recordList;

    public void parseWithJSON(JSONObject object) {
        paySsn = object.optString("paySsn");
        payType = object.optString("payType");
        payName = object.optString("payName");
        payAmt = object.optLong("payAmt");
        realPayAmt = object.optLong("realPayAmt", payAmt);
        refundAmt = object.optLong("refundAmt");
        payState = object.optString("payState");
        tradeType = object.optString("tradeType", "01");
        payBatchNo = object.optString("payBatchNo");
        secondOrderNo = object.optLong("secondOrderNo");
        deposit = "1".equals(object.optString("isDeposit"));
        depositDisPayAmt = "1".equals(object.optString("depositDisPayAmt"));
    }

    public boolean isInvaild() {
        return TextUtils.isEmpty(payState) || "00".equals(payState);
    }

    public boolean isRefundRecord() {
        return "02".equals(tradeType);
    }

    public boolean isCanRefund() {
        return !isRefundRecord() && "01".equals(payState);
    }

    public boolean isRefund() {
        return "02".equals(payState) || "03".equals(payState);
    }

    public boolean isDeposit() {
        return deposit;
    }

    /** A deposit that counts as payment of the order. */
    public boolean isDepositDisPayAmt() {
        return depositDisPayAmt;
    }

    public long getRealPayAmt() {
        return realPayAmt;
    }

    public String getPaySsn() {
        return paySsn;
    }

    public String getPayBatchNo() {
        return payBatchNo;
    }

    public long getSecondOrderNo() {
        return secondOrderNo;
    }

    public long getRefundAmt() {
        return refundAmt;
    }

    public long getPayAmt() {
        return payAmt;
    }

    public void setPayAmt(long payAmt) {
        this.payAmt = payAmt;
        this.realPayAmt = payAmt;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPayName() {
        return TextUtils.isEmpty(payName) ? DBConstHelps.getPayTypeStr(payType, "") : payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public String getPayState() {
        return payState;
    }

    public void setPayState(String payState) {
        this.payState = payState;
    }
}
