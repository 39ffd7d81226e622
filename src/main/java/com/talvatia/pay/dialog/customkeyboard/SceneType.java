package com.talvatia.pay.dialog.customkeyboard;

/**
 * What the keyboard is typing: an amount (two decimals) or a stock quantity (three).
 */
public enum SceneType {
    AMT_INPUT(2),
    STOCK_CHECK(3),
    STOCK_QUERY(3),
    IN_PRODUCT(3),
    RETURN_PRODUCT(3);

    final int countDecimals;

    SceneType(int countDecimals) {
        this.countDecimals = countDecimals;
    }
}
