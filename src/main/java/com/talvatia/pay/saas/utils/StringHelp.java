package com.talvatia.pay.saas.utils;

import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.model.UserModel;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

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

    // ---- members ----
    /** An amount in fen as yuan with two decimals, e.g. 12345 gives "123.45". */
    public static String formatMoneyFen(long fen) {
        return BigDecimal.valueOf(fen).movePointLeft(2).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** formatMoneyFen after the logged-in merchant's money symbol ("¥" by default). */
    public static String formatSymbolMoneyFen(long fen) {
        UserModel user = LoginCtrl.getInstance().getUserModel();
        String symbol = user == null || user.getMoneySymbol() == null || user.getMoneySymbol().isEmpty() ? "¥" : user.getMoneySymbol();
        return symbol + formatMoneyFen(fen);
    }

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String currentDateAndTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    /** Digits only, at least one. */
    public static boolean isDigit(String str) {
        return str != null && str.matches("\\d+");
    }

    /** Holds at least one Latin letter. */
    public static boolean hasLetter(String str) {
        return str != null && str.matches(".*[a-zA-Z].*");
    }
}
