/*
 * Keeps two SharedPreferences files: one holds the settings groups as a JSON list with an
 * upload-state int, the other holds device strings, local boolean flags and the version of the
 * server's configuration. Callers get a new wrapper from each getInstance call, and every write
 * uses commit, so it is on disk before the call returns. The shared GSON rebuilds each stored item
 * as the subclass its itemType names.
 */
package com.talvatia.pay.saas.config.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.reflect.TypeToken;
import com.talvatia.pay.saas.config.item.BaseItem;
import com.talvatia.pay.saas.config.item.TitleCheckItem;
import com.talvatia.pay.saas.config.item.TitleCheckValItem;
import com.talvatia.pay.saas.config.item.TitleCustomItem;
import com.talvatia.pay.saas.config.item.TitleInputItem;
import com.talvatia.pay.saas.config.item.TitleItem;
import com.talvatia.pay.saas.config.item.TitleRadioItem;

import java.util.List;

/**
 * The settings groups as JSON in SharedPreferences, with the device and local entries beside them.
 */
public class SettingSharedPrefenceUtil {
    private static final String SP_SETTING = "setting_config";
    private static final String SP_DEVICE = "setting_device";
    private static final String KEY_DATAS = "setting_datas";
    private static final String KEY_STATE = "setting_state";
    private static final String KEY_VERSION_ID = "net_config_version_id";

    /**
     * Items come back as the class their itemType names; a number in an Object field (a radio
     * value) comes back as an Integer when it is whole, so the readers' int casts hold.
     */
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(BaseItem.class, (JsonDeserializer<BaseItem>) (json, type, context) -> {
                // Each stored item must carry an itemType string, since the switch reads it before
                // choosing a class.
                String itemType = json.getAsJsonObject().get("itemType").getAsString();
                switch (itemType) {
                    case BaseItem.TYPE_TITLE:
                        return context.deserialize(json, TitleItem.class);
                    case BaseItem.TYPE_CHECK:
                        return context.deserialize(json, TitleCheckItem.class);
                    case BaseItem.TYPE_CHECK_VAL:
                        return context.deserialize(json, TitleCheckValItem.class);
                    case BaseItem.TYPE_CUSTOM:
                        return context.deserialize(json, TitleCustomItem.class);
                    case BaseItem.TYPE_INPUT:
                        return context.deserialize(json, TitleInputItem.class);
                    // Any itemType not matched above, unknown ones included, is read as a
                    // TitleRadioItem.
                    default:
                        return context.deserialize(json, TitleRadioItem.class);
                }
            })
            .setObjectToNumberStrategy(in -> {
                // Reading the number token as text lets it be tried as an int first: "3" gives
                // Integer 3, while "2.5" or a value beyond the int range fails that parse and
                // becomes a Double.
                String number = in.nextString();
                try {
                    return Integer.valueOf(number);
                } catch (NumberFormatException e) {
                    return Double.valueOf(number);
                }
            })
            .create();

    private final SharedPreferences setting;
    private final SharedPreferences device;

    private SettingSharedPrefenceUtil(Context context) {
        setting = context.getSharedPreferences(SP_SETTING, Context.MODE_PRIVATE);
        device = context.getSharedPreferences(SP_DEVICE, Context.MODE_PRIVATE);
    }

    /**
     * A new wrapper each time is harmless: Android hands back the same SharedPreferences object
     * per file name within the process, so all wrappers see the same data.
     */
    public static SettingSharedPrefenceUtil getInstance(Context context) {
        return new SettingSharedPrefenceUtil(context);
    }

    /**
     * The stored groups, or null when none are stored.
     */
    public List<TitleItem> getSettingDatas() {
        String json = setting.getString(KEY_DATAS, null);
        // An empty string counts as nothing stored, the same as a missing key.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return GSON.fromJson(json, new TypeToken<List<TitleItem>>() {
        }.getType());
    }

    /**
     * Stores the groups with their upload state (3 defaults, 1 changed here).
     */
    public void saveSettingConfig(int state, String json) {
        // Groups and state go in one edit, so they are committed together.
        setting.edit().putString(KEY_DATAS, json).putInt(KEY_STATE, state).commit();
    }

    public String getDeviceInfo(String key) {
        return device.getString(key, null);
    }

    /**
     * Strings and booleans share this file's keys; a key must be read with the getter of the type
     * it was saved with.
     */
    public void saveDeviceInfo(String key, String value) {
        device.edit().putString(key, value).commit();
    }

    public void saveLocalInfo(String key, boolean value) {
        device.edit().putBoolean(key, value).commit();
    }

    public boolean getLocalInfo(String key) {
        // False when the flag was never saved.
        return device.getBoolean(key, false);
    }

    public void deleteDeviceInfo(String key) {
        device.edit().remove(key).commit();
    }

    /**
     * Clearing the device file also drops the stored version id, so the next system configuration
     * load sends an empty version.
     */
    public void clearData() {
        setting.edit().clear().commit();
        device.edit().clear().commit();
    }

    /**
     * The version of the server's system configuration stored last (NetSSAppConfig); "" if none.
     */
    public String getVersionId() {
        return device.getString(KEY_VERSION_ID, "");
    }

    public void saveVersionId(String versionId) {
        device.edit().putString(KEY_VERSION_ID, versionId).commit();
    }
}
