package com.talvatia.pay.saas;

import android.util.Pair;

import com.talvatia.pay.order.phone.pos.BuildConfig;
import com.talvatia.pay.saas.utils.MmkvUtil;

/**
 * The app's build and device settings: which product this build is (from the build flavour), the
 * device's serial numbers, and the switches the start sets for the device it runs on.
 */
public class LMAppConfig {
    /** MMKV key of the desk (table) names this terminal serves, as one text. */
    public static final String saveTableKey = "save_table_key";
    private static final String SAVE_SHOP_ID = "lm_shop_id";
    private static final String SAVE_SIGN_KEY = "lm_sign_key";

    public static boolean IS_PAD = false;
    public static boolean isYeahPayDevice = false;
    public static boolean MQTT_ENABLE = false;
    public static boolean MQTT_MAKEUP = true;
    public static boolean IS_CALLPAY = false;
    public static boolean IS_INSTALLFZG = false;
    public static boolean IS_CONNECT_POS_SERVICE = false;

    public static String appSn = "";
    public static String padAppSn = "";
    public static String appVersion = BuildConfig.VERSION_NAME;
    public static String appTypeParam = "Mobile";
    public static int appType = 4;
    public static String PUSH_ACCONT = "";
    /** Key of the current login session, and the shop it is for. */
    public static String signKey = "";
    public static String shopId = "";

    /**
     * Restores the session values the last login stored, so a restart keeps them.
     */
    public static void init() {
        shopId = MmkvUtil.get(SAVE_SHOP_ID, "");
        signKey = MmkvUtil.get(SAVE_SIGN_KEY, "");
    }

    /**
     * Keeps the session values of a login for later starts.
     */
    public static void saveSession(String newShopId, String newSignKey) {
        shopId = newShopId == null ? "" : newShopId;
        signKey = newSignKey == null ? "" : newSignKey;
        MmkvUtil.put(SAVE_SHOP_ID, shopId);
        MmkvUtil.put(SAVE_SIGN_KEY, signKey);
    }

    private static boolean isFlavor(String name) {
        return BuildConfig.FLAVOR.endsWith(name);
    }

    public static boolean isZZBApp() {
        return isFlavor("zzb");
    }

    public static boolean isQsbApp() {
        return isFlavor("qsb");
    }

    public static boolean isOEMKMApp() {
        return isFlavor("km");
    }

    public static boolean isRetailApp() {
        return isFlavor("retail");
    }

    public static boolean isOilApp() {
        return isFlavor("oil");
    }

    /** This build is the phone POS app ("order.phone.pos"); pad, desk and stock apps are other builds. */
    public static boolean isPadProject() {
        return BuildConfig.APPLICATION_ID.contains(".pad.");
    }

    public static boolean isDeskProject() {
        return BuildConfig.APPLICATION_ID.contains(".desk.");
    }

    public static boolean isStockProject() {
        return BuildConfig.APPLICATION_ID.contains(".stock.");
    }

    public static boolean isPhonePosProject() {
        return BuildConfig.APPLICATION_ID.contains(".phone.pos");
    }

    public static boolean isPosProjectForMoblie() {
        return isPhonePosProject();
    }

    public static String getAppTypeStr() {
        return appTypeParam + "(" + appType + ") " + BuildConfig.FLAVOR + " " + BuildConfig.APPLICATION_ID;
    }

    /**
     * 0 production, 1 UAT, 2 test, from the build type.
     */
    public static int getUrlDataType() {
        switch (BuildConfig.BUILD_TYPE) {
            case "uat":
                return 1;
            case "debug":
                return 2;
            default:
                return 0;
        }
    }

    public static Pair<String, String> getWxAppId() {
        return new Pair<>("YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
    }

    /** No Baidu statistics key is configured for this build, so its start is skipped. */
    public static String getBaiduStatAppId() {
        return "";
    }

    /** The server's H5 pages (the backend's "h5/" folder). */
    public static String getH5URL() {
        return com.talvatia.pay.saas.http.HttpUtils.getBaseUrl() + "h5/";
    }
}
