package com.talvatia.pay.saas.constants;

/**
 * An action that needs the user's authority before it is done, with the menu (permission) that
 * grants it.
 */
public enum VerifyAction {
    /** Stock-in with a purchase price other than the stored one. */
    StockInSubmit(700407090000L, "入库"),
    /** The manual whole-order discount at checkout. */
    DISCOUNT(700403060200L, "整单打折");

    public final long menuId;
    public final String menuName;

    VerifyAction(long menuId, String menuName) {
        this.menuId = menuId;
        this.menuName = menuName;
    }
}
