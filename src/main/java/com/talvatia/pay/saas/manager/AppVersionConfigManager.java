/*
 * Decides whether the "one second shop" entry (the "ymkd" hf value) is hidden, using a remote JSON
 * config that is cached in MMKV. load first fills state from the cache, immediately gives the
 * listener the current decision, and queues it. At most one request runs at a time, and its
 * response or failure notifies and clears the queued listeners. Until the config is resolved, from
 * the cache or the network, the feature counts as hidden. A listener can therefore be called
 * twice: once right away and once with the final result.
 */
package com.talvatia.pay.saas.manager;

import android.os.Build;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.util.AppGlobals;
import com.talvatia.pay.saas.data.SPData;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.MmkvUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppVersionConfigManager {
    public static final String HF_ONE_SECOND_SHOP = "ymkd";
    private static final String TAG = "AppVersionConfigManager";
    private static final String MF_HUAWEI = "hw";
    private static final String CACHE_KEY_CONFIG = "app_version_config_json";
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile AppVersionConfigManager instance;
    private final List<OnConfigLoadedListener> pendingListeners = new ArrayList<>();
    private String configJson;
    /**
     * True once a decision exists from the cache, a good response, or a first failure.
     */
    private boolean configResolved;
    private boolean requesting;
    /**
     * Memoized decision; null only until it is first computed.
     */
    private Boolean hideOneSecondShop;

    public static AppVersionConfigManager getInstance() {
        if (instance == null) {
            synchronized (AppVersionConfigManager.class) {
                if (instance == null) {
                    instance = new AppVersionConfigManager();
                }
            }
        }
        return instance;
    }

    public void load(OnConfigLoadedListener listener) {
        ensureCacheLoaded();
        if (listener != null) {
            // Called right away with the cached or default value; the same listener is queued for
            // the network result as well.
            listener.onConfigLoaded(isHideOneSecondShop());
            synchronized (pendingListeners) {
                pendingListeners.add(listener);
            }
        }
        // A request is already running, so this listener waits in the queue for that response.
        if (requesting) return;
        requesting = true;
        XLog.i(TAG + " 请求版本配置：app_version_config.json");
        new SPData().loadLoginShow("app_version_config.json", status -> {
            requesting = false;
            if (status != null && status.success && status.obj != null && !TextUtils.isEmpty(String.valueOf(status.obj).trim())) {
                onConfigResponse(String.valueOf(status.obj));
            } else {
                onConfigFailed(status == null ? "" : status.msg);
            }
        });
    }

    public boolean isHideOneSecondShop() {
        ensureCacheLoaded();
        // Before any config is known, the feature stays hidden.
        if (!configResolved) return true;
        if (hideOneSecondShop == null) {
            hideOneSecondShop = calcHideOneSecondShop();
        }
        return hideOneSecondShop;
    }

    private synchronized void ensureCacheLoaded() {
        if (configJson != null) return;
        String cached = MmkvUtil.get(CACHE_KEY_CONFIG, "");
        if (TextUtils.isEmpty(cached)) return;
        // A corrupt cached value is deleted so it is not parsed again on every call.
        if (!isJsonValid(cached)) {
            MmkvUtil.remove(CACHE_KEY_CONFIG);
            return;
        }
        configJson = cached;
        hideOneSecondShop = calcHideOneSecondShop();
        configResolved = true;
    }

    private void onConfigResponse(String response) {
        String json = unwrapConfig(response.trim());
        if (!isJsonValid(json)) {
            XLog.i(TAG + " 版本配置格式错误：" + json);
            onConfigFailed("配置格式错误");
            return;
        }
        configJson = json;
        MmkvUtil.put(CACHE_KEY_CONFIG, json);
        hideOneSecondShop = calcHideOneSecondShop();
        configResolved = true;
        XLog.i(TAG + " 版本配置生效，隐藏一秒开店：" + hideOneSecondShop);
        for (OnConfigLoadedListener listener : takePendingListeners()) {
            listener.onConfigLoaded(hideOneSecondShop);
        }
    }

    private void onConfigFailed(String msg) {
        XLog.i(TAG + " 获取版本配置失败：" + msg);
        // Once a decision exists, a failure keeps it. Waiting listeners are dropped without a
        // second call, since they already got that value from load.
        if (configResolved) {
            clearPendingListeners();
            return;
        }
        configResolved = true;
        // When there is no cache and the request fails, the feature is shown.
        hideOneSecondShop = false;
        for (OnConfigLoadedListener listener : takePendingListeners()) {
            listener.onConfigLoaded(false);
        }
    }

    private List<OnConfigLoadedListener> takePendingListeners() {
        synchronized (pendingListeners) {
            // The listeners are copied and the queue emptied under the lock, so callbacks run
            // outside it.
            List<OnConfigLoadedListener> list = new ArrayList<>(pendingListeners);
            pendingListeners.clear();
            return list;
        }
    }

    private void clearPendingListeners() {
        synchronized (pendingListeners) {
            pendingListeners.clear();
        }
    }

    private boolean isJsonValid(String json) {
        try {
            new JSONObject(json);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Accepts both {"android":[...]} and {"data":{"android":[...]}}; anything else is returned
     * unchanged for isJsonValid to judge.
     */
    private String unwrapConfig(String json) {
        try {
            JSONObject root = new JSONObject(json);
            if (root.optJSONArray("android") != null) {
                return json;
            }
            JSONObject data = root.optJSONObject("data");
            if (data != null && data.optJSONArray("android") != null) {
                return data.toString();
            }
        } catch (Exception e) {
            XLog.i(TAG + " 版本配置兼容解析异常：" + e.getMessage());
        }
        return json;
    }

    /**
     * Hidden when the android array is missing or empty. Otherwise it is hidden only if an entry
     * matches this package's appId, has hf "ymkd" in any case, matches the device maker, and has a
     * version at or below the app's version. A parse error means shown.
     */
    private boolean calcHideOneSecondShop() {
        if (TextUtils.isEmpty(configJson)) return false;
        try {
            JSONObject root = new JSONObject(configJson);
            JSONArray android = root.optJSONArray("android");
            if (android == null || android.length() == 0) {
                XLog.i(TAG + " 配置中没有 android 数据，不展示一秒开店");
                return true;
            }
            String appId = AppInfoUtils.getPackageName();
            for (int i = 0; i < android.length(); i++) {
                JSONObject item = android.optJSONObject(i);
                if (item == null) continue;
                if (!TextUtils.equals(appId, item.optString("appId"))) continue;
                if (!HF_ONE_SECOND_SHOP.equalsIgnoreCase(item.optString("hf"))) continue;
                if (!matchManufacturer(item)) continue;
                if (isVersionReached(AppInfoUtils.VERSION_NAME, item.optString("version"))) return true;
            }
        } catch (Exception e) {
            XLog.e(TAG + " 解析版本配置异常：" + e.getMessage());
        }
        return false;
    }

    private boolean matchManufacturer(JSONObject item) {
        JSONArray arr = item.optJSONArray("mf");
        if (arr == null || arr.length() == 0) {
            // "mf" may be a JSON array, where any element may match, or a single string.
            return arr != null || matchManufacturer(item.optString("mf"));
        }
        for (int i = 0; i < arr.length(); i++) {
            if (matchManufacturer(arr.optString(i))) return true;
        }
        return false;
    }

    private boolean matchManufacturer(String mf) {
        // An empty or missing mf matches every device.
        if (TextUtils.isEmpty(mf)) return true;
        String brand = lowerCase(Build.MANUFACTURER);
        String displayBrand = lowerCase(Build.BRAND);
        // One string can list several makers separated by commas, semicolons, pipes or spaces,
        // e.g. "xiaomi, oppo".
        String[] arr = mf.split("[,;|\\s]+");
        for (String item : arr) {
            if (TextUtils.isEmpty(item)) continue;
            // "hw" is checked through the app's own Huawei detection, not the build manufacturer
            // or brand.
            if (MF_HUAWEI.equalsIgnoreCase(item)) {
                if (AppGlobals.INSTANCE.isHuaWei()) return true;
                continue;
            }
            if (item.equalsIgnoreCase(brand) || item.equalsIgnoreCase(displayBrand)) {
                return true;
            }
        }
        return false;
    }

    private String lowerCase(String text) {
        return text == null ? "" : text.toLowerCase(Locale.ROOT);
    }

    /**
     * Compares numbers segment by segment, with missing segments counted as 0. Examples: "3.2"
     * against "3.1.5" gives 2>1, so true; "3.1" against "3.1.0" is equal, so true; "3.0.9" against
     * "3.1" gives 0<1, so false.
     */
    private boolean isVersionReached(String current, String target) {
        if (TextUtils.isEmpty(target)) return true;
        if (TextUtils.isEmpty(current)) return false;
        String[] currentArr = current.trim().split("\\.");
        String[] targetArr = target.trim().split("\\.");
        int len = Math.max(currentArr.length, targetArr.length);
        for (int i = 0; i < len; i++) {
            int currentCode = i < currentArr.length ? toInt(currentArr[i]) : 0;
            int targetCode = i < targetArr.length ? toInt(targetArr[i]) : 0;
            if (currentCode == targetCode) continue;
            return currentCode > targetCode;
        }
        return true;
    }

    private int toInt(String text) {
        try {
            // Non-digits are stripped first, so "5beta" reads as 5, and a segment with no digits
            // fails to parse and counts as 0.
            return Integer.parseInt(text.replaceAll("[^0-9]", ""));
        } catch (Exception e) {
            return 0;
        }
    }

    public interface OnConfigLoadedListener {
        void onConfigLoaded(boolean hideOneSecondShop);
    }
}
