package com.talvatia.pay.saas.model;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * A payment record of an order (amounts in fen): paid ("01"), refunded in part or whole, or a
 * refund record of a payment batch.
 */
public class OrderPayModel implements Serializable {
    private String payType;
    private String payName;
    private String payState;
    private String paySsn;
    private String payBatchNo;
    private String recordType;
    private long payAmt;
    private long realPayAmt;
    private long refundAmt;
    private long secondOrderNo;
    private boolean deposit;
    private boolean depositDisPayAmt;
    /** The refund records of this payment. */
    public List<OrderPayModel> recordList;

    public void parseWithJSON(JSONObject object) {
        payType = object.optString("payType");
        payName = object.optString("payName");
        payState = object.optString("payState");
        paySsn = object.optString("paySsn");
        payBatchNo = object.optString("payBatchNo");
        recordType = object.optString("recordType");
        payAmt = object.optLong("payAmt");
        realPayAmt = object.optLong("realPayAmt", payAmt);
        refundAmt = object.optLong("refundAmt");
        secondOrderNo = object.optLong("secondOrderNo");
        deposit = "1".equals(object.optString("isDeposit"));
        depositDisPayAmt = "1".equals(object.optString("isDepositDisPayAmt"));
    }

    /** Not paid (failed or closed): left out of the order. */
    public boolean isInvaild() {
        return !"01".equals(payState) && !"02".equals(recordType);
    }

    public boolean isDeposit() {
        return deposit;
    }

    public boolean isDepositDisPayAmt() {
        return depositDisPayAmt;
    }

    public boolean isRefundRecord() {
        return "02".equals(recordType);
    }

    public boolean isCanRefund() {
        return "01".equals(payState) && refundAmt == 0;
    }

    public boolean isRefund() {
        return refundAmt > 0;
    }

    public long getRealPayAmt() {
        return realPayAmt;
    }

    public long getRefundAmt() {
        return refundAmt;
    }

    public long getSecondOrderNo() {
        return secondOrderNo;
    }

    public String getPaySsn() {
        return paySsn;
    }

    public String getPayBatchNo() {
        return payBatchNo;
    }

    public long getPayAmt() {
        return payAmt;
    }

    public void setPayAmt(long payAmt) {
        this.payAmt = payAmt;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPayName() {
        return payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public void setPayState(String payState) {
        this.payState = payState;
    }
}
