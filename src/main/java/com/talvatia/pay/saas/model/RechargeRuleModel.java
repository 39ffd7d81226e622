package com.talvatia.pay.saas.model;

import com.talvatia.pay.saas.utils.StringHelp;

import java.io.Serializable;

/**
 * A recharge rule of the merchant. ruleType "01" is a fixed amount (charge, with free money and
 * points given), "02" proportional (every charge fen paid gives free fen and freePoint points, in
 * proportion), "03" an amount of the cashier's own. Amounts are in fen.
 */
public class RechargeRuleModel implements Serializable {
    public static final String FIXED = "01";
    public static final String PROPORTION = "02";
    public static final String MANUAL = "03";

    private long id;
    private String ruleType;
    private long charge;
    private long free;
    private long freePoint;

    public long getId() {
        return id;
    }

    public String getRuleType() {
        return ruleType;
    }

    public boolean isFixedAmountType() {
        return FIXED.equals(ruleType);
    }

    public boolean isBiLiType() {
        return PROPORTION.equals(ruleType);
    }

    public long getCharge() {
        return charge;
    }

    public long getFree() {
        return free;
    }

    public long getFreePoint() {
        return freePoint;
    }

    /** The free money a proportional rule gives for the amount paid. */
    public long getCulFree(long amt) {
        return charge <= 0 ? 0 : amt * free / charge;
    }

    /** The points a proportional rule gives for the amount paid. */
    public long getCulFreePoint(long amt) {
        return charge <= 0 ? 0 : amt * freePoint / charge;
    }

    public CharSequence calGiveAmtTxt(Number amt) {
        return "赠送金额：" + StringHelp.formatSymbolMoneyFen(getCulFree(amt.longValue()));
    }

    public CharSequence calGivePointTxt(Number amt) {
        return "赠送积分：" + getCulFreePoint(amt.longValue());
    }

    /** What a proportional rule gives, e.g. 每充¥100.00送¥5.00、50积分. */
    public String getHintTxt() {
        return "每充" + StringHelp.formatSymbolMoneyFen(charge) + "送" + StringHelp.formatSymbolMoneyFen(free)
                + "、" + freePoint + "积分";
    }

    /** What a fixed rule gives besides the amount, e.g. 送¥10.00+100积分; empty when nothing. */
    public String getGvieTxt() {
        StringBuilder txt = new StringBuilder();
        if (free > 0) {
            txt.append("送").append(StringHelp.formatSymbolMoneyFen(free));
        }
        if (freePoint > 0) {
            txt.append(txt.length() > 0 ? "+" : "送").append(freePoint).append("积分");
        }
        return txt.toString();
    }
}
