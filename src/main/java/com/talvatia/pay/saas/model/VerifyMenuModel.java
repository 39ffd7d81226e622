/*
 * Holds a menu id and its name, both fixed by the constructor and read only through the getters.
 */
package com.talvatia.pay.saas.model;

import java.io.Serializable;

/**
 * The menu (permission) that allowed a verified action.
 */
public class VerifyMenuModel implements Serializable {
    private final long menuId;
    private final String menuName;

    public VerifyMenuModel(long menuId, String menuName) {
        this.menuId = menuId;
        this.menuName = menuName;
    }

    public long getMenuId() {
        return menuId;
    }

    public String getMenuName() {
        return menuName;
    }
}
