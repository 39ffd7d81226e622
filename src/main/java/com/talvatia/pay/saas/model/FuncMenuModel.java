package com.talvatia.pay.saas.model;

import java.io.Serializable;

/**
 * One menu or permission the server grants the logged-in user (DataManager.loadSpPermission).
 * A menu's group is its parentId; permissions of actions have parentId 0.
 */
public class FuncMenuModel implements Serializable {
    private long menuId;
    private String menuName;
    private long parentId;

    public long getMenuId() {
        return menuId;
    }

    public String getMenuName() {
        return menuName;
    }

    public long getParentId() {
        return parentId;
    }
}
