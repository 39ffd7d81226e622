package com.talvatia.pay.saas.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.talvatia.pay.baselibrary.util.AppGlobals;
import com.talvatia.pay.saas.model.UserModel;

/**
 * Holds the logged-in user. DataManager saves it after login and after shop changes; it is kept
 * in SharedPreferences, so a restart finds the user still logged in.
 */
public class LoginCtrl {

    private static final String SP_NAME = "login_ctrl";
    private static final String KEY_USER = "user_model";

    private static volatile LoginCtrl instance;

    private final Gson gson = new Gson();
    private UserModel userModel;

    private LoginCtrl() {
        String json = sp().getString(KEY_USER, null);
        if (!TextUtils.isEmpty(json)) {
            userModel = gson.fromJson(json, UserModel.class);
        }
    }

    public static LoginCtrl getInstance() {
        if (instance == null) {
            synchronized (LoginCtrl.class) {
                if (instance == null) {
                    instance = new LoginCtrl();
                }
            }
        }
        return instance;
    }

    private static SharedPreferences sp() {
        return AppGlobals.INSTANCE.get().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public UserModel getUserModel() {
        return userModel;
    }

    public boolean isLogin() {
        return userModel != null && !TextUtils.isEmpty(userModel.getToken());
    }

    public String getMoneySymbol() {
        return userModel == null ? "" : userModel.getMoneySymbol();
    }

    /**
     * Keeps the user as the logged-in one and stores it (after login, and after its fields
     * changed).
     */
    public void saveUserModel(UserModel user) {
        userModel = user;
        sp().edit().putString(KEY_USER, user == null ? null : gson.toJson(user)).apply();
    }
}
