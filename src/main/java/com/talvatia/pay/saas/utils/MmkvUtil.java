package com.talvatia.pay.saas.utils;

import android.content.Context;

import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.model.UserModel;
import com.tencent.mmkv.MMKV;

/**
 * The app's key-value store. A value is read back with a default of the type it was put with.
 */
public class MmkvUtil {

    public static void init(Context context) {
        MMKV.initialize(context);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defaultValue) {
        MMKV mmkv = MMKV.defaultMMKV();
        if (defaultValue instanceof Boolean) {
            return (T) Boolean.valueOf(mmkv.decodeBool(key, (Boolean) defaultValue));
        } else if (defaultValue instanceof Integer) {
            return (T) Integer.valueOf(mmkv.decodeInt(key, (Integer) defaultValue));
        } else if (defaultValue instanceof Long) {
            return (T) Long.valueOf(mmkv.decodeLong(key, (Long) defaultValue));
        } else if (defaultValue instanceof Float) {
            return (T) Float.valueOf(mmkv.decodeFloat(key, (Float) defaultValue));
        }
        return (T) mmkv.decodeString(key, defaultValue == null ? null : defaultValue.toString());
    }

    /**
     * Booleans and numbers keep their type; anything else is kept as its text.
     */
    public static void put(String key, Object value) {
        MMKV mmkv = MMKV.defaultMMKV();
        if (value instanceof Boolean) {
            mmkv.encode(key, (Boolean) value);
        } else if (value instanceof Integer) {
            mmkv.encode(key, (Integer) value);
        } else if (value instanceof Long) {
            mmkv.encode(key, (Long) value);
        } else if (value instanceof Float) {
            mmkv.encode(key, (Float) value);
        } else if (value == null) {
            mmkv.removeValueForKey(key);
        } else {
            mmkv.encode(key, value.toString());
        }
    }

    public static void remove(String key) {
        MMKV.defaultMMKV().removeValueForKey(key);
    }

    /** The store of the logged-in user (by account); the shared one when no one is logged in. */
    public static MMKV getMMKVByUser() {
        UserModel user = LoginCtrl.getInstance().getUserModel();
        return user == null ? MMKV.defaultMMKV() : MMKV.mmkvWithID("user_" + user.getAccount());
    }
}
