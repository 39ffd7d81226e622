package com.talvatia.pay.saas.utils;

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
}
