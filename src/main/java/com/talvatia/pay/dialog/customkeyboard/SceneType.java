package com.talvatia.pay.dialog.customkeyboard;

/**
 * What the keyboard is typing: its name, and the decimals a number may have (two for an amount,
 * three for a stock quantity, none for a count of guests).
 */
public enum SceneType {
    AMT_INPUT("金额", 2),
    NORMAL("输入", 0),
    MEAL_CODE_AND_PEOPLE("取餐码", 0),
    EDIT_INPUT("输入", 0),
    DESK_GUEST_INPUT("用餐人数", 0),
    STOCK_CHECK("数量", 3),
    STOCK_QUERY("数量", 3),
    IN_PRODUCT("数量", 3),
    RETURN_PRODUCT("数量", 3);

    public final String inputName;
    final int countDecimals;

    SceneType(String inputName, int countDecimals) {
        this.inputName = inputName;
        this.countDecimals = countDecimals;
    }
}
