/*
 * Carries the values for a membership recharge receipt in public fields that callers fill
 * directly; only the promoter gets a fallback when read through its getter.
 */
package com.talvatia.pay.saas.model;

import android.text.TextUtils;

public class RechargePrintModel
{
    public String phone;
    public String name;
    public String shop;

    public long charge;

    public long free;

    public long freePoint;

    /**
     * 总积分
     */
    public long totalPoint = 0;

    public long preBalance;
    public long curMoney;
    public String time;
    public String payType;
    public String promoter;
    public String remark;
    public String cardNo;
    public String orderNo;
    public String cashierName;

    /**
     * Returns "--" for a null or empty promoter; toString reads the raw field, so it can show null
     * where this returns "--".
     */
    public String getPromoter()
    {
        if(TextUtils.isEmpty(this.promoter))
        {
            return "--";
        }
        return promoter;
    }

    /**
     * Leaves out totalPoint.
     */
    @Override
    public String toString()
    {
        return "RechargePrintModel{" +
                "phone='" + phone + '\'' +
                ", name='" + name + '\'' +
                ", shop='" + shop + '\'' +
                ", charge=" + charge +
                ", free=" + free +
                ", freePoint=" + freePoint +
                ", preBalance=" + preBalance +
                ", curMoney=" + curMoney +
                ", time='" + time + '\'' +
                ", payType='" + payType + '\'' +
                ", promoter='" + promoter + '\'' +
                ", remark='" + remark + '\'' +
                ", cardNo='" + cardNo + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", cashierName='" + cashierName + '\'' +
                '}';
    }
}
