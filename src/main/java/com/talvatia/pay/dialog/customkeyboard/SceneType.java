package com.talvatia.pay.dialog.customkeyboard;

/**
 * What the number keyboard is asked for; it names the input.
 */
public enum SceneType {
    DESK_GUEST_INPUT("用餐人数"),
    RETURN_PRODUCT("数量");

    public final String inputName;

    SceneType(String inputName) {
        this.inputName = inputName;
    }
}
