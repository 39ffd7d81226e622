package com.talvatia.pay.saas.amount;

import java.math.BigDecimal;

/**
 * Amounts typed by the user: yuan text to fen, and number text to a BigDecimal.
 */
public class AmtHelps {

    /** A number, e.g. "12.5"; empty or not a number gives 0. */
    public static BigDecimal strToBigDecimal(String str) {
        try {
            return new BigDecimal(str.trim());
        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    /** An amount in yuan as fen, e.g. "12.5" gives 1250. */
    public static BigDecimal strToAmt(String yuan) {
        return strToBigDecimal(yuan).movePointRight(2);
    }
}
