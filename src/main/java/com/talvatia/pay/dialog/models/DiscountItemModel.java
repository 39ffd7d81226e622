package com.talvatia.pay.dialog.models;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One discount the cashier can pick at checkout (a shop discount rule, or a voucher of a pay type):
 * its type ("01"/"03"/"06" an amount off, "02"/"04" a percentage, "05" a group-buy voucher), how
 * many units are selected, and the discount worked out for them (calcDisAmt, in fen).
 */
public class DiscountItemModel implements Serializable {
    private long disId;
    private String disName;
    private String disType;
    /** amount off per unit, in fen */
    private long disAmt;
    /** percentage kept, 85 = 15% off */
    private BigDecimal disPrice = BigDecimal.valueOf(100);
    /** a voucher's face value and the amount actually received for it, in fen */
    private long faceValue;
    private long actualReceipts;
    private String openType;
    private boolean openDialog;
    private boolean unDisKey;
    private int selectCount;
    private int tempCount;
    public long calcDisAmt;
    /** The discount type sent with a voucher (1 when not set) and the voucher's code. */
    public int cashierDiscountType;
    public String couponCode;

    public DiscountItemModel() {
    }

    public DiscountItemModel(long disId, String disName, String disType, long calcDisAmt, int selectCount) {
        this.disId = disId;
        this.disName = disName;
        this.disType = disType;
        this.calcDisAmt = calcDisAmt;
        this.selectCount = selectCount;
    }

    public long getDisId() {
        return disId;
    }

    public String getDisName() {
        return disName;
    }

    public String getDisType() {
        return disType;
    }

    public void setDisType(String disType) {
        this.disType = disType;
    }

    public long getDisAmt() {
        return disAmt;
    }

    public void setDisAmt(long disAmt) {
        this.disAmt = disAmt;
    }

    public BigDecimal getDisPrice() {
        return disPrice;
    }

    public void setDisPrice(BigDecimal disPrice) {
        this.disPrice = disPrice;
    }

    public long getFaceValue() {
        return faceValue;
    }

    public void setFaceValue(long faceValue) {
        this.faceValue = faceValue;
    }

    public long getActualReceipts() {
        return actualReceipts;
    }

    public void setActualReceipts(long actualReceipts) {
        this.actualReceipts = actualReceipts;
    }

    public String getOpenType() {
        return openType;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public boolean isOpenDialog() {
        return openDialog;
    }

    public boolean isUnDisKey() {
        return unDisKey;
    }

    public int getSelectCount() {
        return selectCount;
    }

    public void setSelectCount(int selectCount) {
        this.selectCount = selectCount;
    }

    public int getTempCount() {
        return tempCount;
    }

    public void setTempCount(int tempCount) {
        this.tempCount = tempCount;
    }
}
