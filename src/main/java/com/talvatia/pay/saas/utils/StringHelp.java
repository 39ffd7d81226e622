package com.talvatia.pay.saas.utils;

import com.talvatia.pay.saas.login.LoginCtrl;

import java.math.BigDecimal;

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

    /**
     * An amount in fen as money with the shop's currency symbol: -550 gives "-¥5.50".
     */
    public static String formatSymbolMoneyFen(long fen) {
        String symbol = LoginCtrl.getInstance().getMoneySymbol();
        return (fen < 0 ? "-" : "") + (symbol == null ? "" : symbol)
                + BigDecimal.valueOf(Math.abs(fen), 2).toPlainString();
    }

    /**
     * A count without a needless fraction: 2.0 gives "2", 1.25 gives "1.25".
     */
    public static String formatDoubleCount(double count) {
        return BigDecimal.valueOf(count).stripTrailingZeros().toPlainString();
    }
}
