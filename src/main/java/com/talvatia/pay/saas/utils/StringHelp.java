package com.talvatia.pay.saas.utils;

import com.talvatia.pay.saas.data.DataManager;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class StringHelp {

    /**
     * A whole number such as "12" or "-3".
     */
    public static boolean isInt(String str) {
        return str != null && str.matches("-?\\d+");
    }

    /**
     * A number with or without a fraction, such as "12", "12.5" or ".5".
     */
    public static boolean isDoubleOrFloat(String str) {
        return str != null && str.matches("-?(\\d+(\\.\\d*)?|\\.\\d+)");
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** A count without needless zeros: 5.0 gives "5", 1.50 gives "1.5". */
    public static String formatDoubleCount(double count) {
        return BigDecimal.valueOf(count).stripTrailingZeros().toPlainString();
    }

    /** An amount in fen as yuan with two decimals: 1250 gives "12.50". */
    public static String formatMoneyFen(double fen) {
        return BigDecimal.valueOf(fen).movePointLeft(2)
                .setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** The name of a unit code, such as "copy". */
    public static String getUnitName(String unit) {
        return DataManager.getInstance().getUnitName(unit);
    }
}
