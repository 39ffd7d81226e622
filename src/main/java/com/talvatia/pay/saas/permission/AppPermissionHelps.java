package com.talvatia.pay.saas.permission;

import android.view.View;

import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.model.FuncMenuModel;

import java.util.List;

/**
 * Whether the logged-in user may use a function: its id is in the permission list the server gave
 * at login (menu ids such as 700403010000 and action codes such as "501125" alike).
 */
public class AppPermissionHelps {

    public static boolean actionCheckPermission(long menuId) {
        List<FuncMenuModel> permissions = DataManager.getInstance().getPermissionList();
        if (permissions == null) {
            return false;
        }
        for (FuncMenuModel model : permissions) {
            if (model.getMenuId() == menuId) {
                return true;
            }
        }
        return false;
    }

    public static boolean actionCheckPermission(String actionId) {
        try {
            return actionCheckPermission(Long.parseLong(actionId));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Shows the view only when the user has the function. */
    public static void viewCheckPermission(View view, String actionId) {
        view.setVisibility(actionCheckPermission(actionId) ? View.VISIBLE : View.GONE);
    }
}
