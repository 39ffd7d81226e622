package com.talvatia.pay.saas.amount;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Numbers typed by the user, and amounts: yuan as typed, fen as kept.
 */
public class AmtHelps {

    /** The number in the text; empty or not a number gives 0. */
    public static BigDecimal strToBigDecimal(String str) {
        if (TextUtils.isEmpty(str)) {
            return BigDecimal.ZERO;
        }
        try {
            return new BigDecimal(str.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /** An amount typed in yuan, in fen: "12.5" gives 1250. */
    public static BigDecimal strToAmt(String yuan) {
        return strToBigDecimal(yuan).movePointRight(2).setScale(0, RoundingMode.HALF_UP);
    }

    public static BigDecimal getConverNumByMultiply(BigDecimal value, double scale) {
        return value.multiply(BigDecimal.valueOf(scale));
    }

    /** value / scale to four places; a zero scale leaves the value. */
    public static BigDecimal getConverAmtByDevide(BigDecimal value, BigDecimal scale) {
        if (scale.signum() == 0) {
            return value;
        }
        return value.divide(scale, 4, RoundingMode.HALF_UP);
    }

    /** An amount at a discount percentage (85 keeps 85%), floored to whole fen. */
    public static BigDecimal preAmt(BigDecimal amt, BigDecimal pct) {
        return amt.multiply(pct).divide(BigDecimal.valueOf(100), 0, RoundingMode.DOWN);
    }

    /** What part of the amount the paid amount is, to four places (8000 of 10000 is 0.8); 1 for an amount of 0. */
    public static BigDecimal pctAmt(BigDecimal amt, BigDecimal payAmt) {
        if (amt.signum() == 0) {
            return BigDecimal.ONE;
        }
        return payAmt.divide(amt, 4, RoundingMode.HALF_UP);
    }
}
