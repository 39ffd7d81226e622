package com.talvatia.pay.saas.amount;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * Amount helpers.
 */
public class AmtHelps {

    /** A number typed as text; empty or unreadable text is 0. */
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
}
