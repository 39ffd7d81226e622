package com.talvatia.pay.dialog.customkeyboard;

/**
 * What the number keyboard is asked for; it names the input.
 */
public enum SceneType {
    AMT_INPUT("金额"),
    EDIT_INPUT("输入"),
    DESK_GUEST_INPUT("用餐人数"),
    RETURN_PRODUCT("数量");

    public final String inputName;

    SceneType(String inputName) {
        this.inputName = inputName;
    }
}
