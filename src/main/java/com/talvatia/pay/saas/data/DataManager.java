package com.talvatia.pay.saas.data;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.talvatia.pay.baselibrary.util.AppGlobals;
import com.talvatia.pay.http.HttpParams;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.cache.FyStorage;
import com.talvatia.pay.saas.config.netmodel.NetConfigModel;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.http.HttpUri;
import com.talvatia.pay.saas.http.HttpUtils;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.model.BannerModel;
import com.talvatia.pay.saas.model.CenterDialogModel;
import com.talvatia.pay.saas.model.FuncMenuModel;
import com.talvatia.pay.saas.model.ShopInfoModel;
import com.talvatia.pay.saas.model.UpgradeAppVersionModel;
import com.talvatia.pay.saas.model.UserModel;
import com.talvatia.pay.saas.model.WxUserInfo;
import com.talvatia.pay.saas.params.UpdateMsgModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The screens' access to the server: each method sends its parameters to one path (HttpUri),
 * parses the answer into the model its callers read, and calls back on the main thread.
 */
public class DataManager {

    /** Cache key of the user's menus and permissions (loadSpPermission). */
    public static final String CACHE_MANAGE_PERMISSION = "cache_manage_permission";

    private static volatile DataManager instance;

    private final Gson gson = new Gson();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private List<FuncMenuModel> permissionList = new ArrayList<>();

    private interface Parser<T> {
        T parse(JsonElement data) throws Exception;
    }

    private DataManager() {
    }

    public static DataManager getInstance() {
        if (instance == null) {
            synchronized (DataManager.class) {
                if (instance == null) {
                    instance = new DataManager();
                }
            }
        }
        return instance;
    }

    /**
     * Sends the call; on success the parser turns the answer's data into obj (and may store it).
     */
    private <T> void request(HttpUri uri, HttpParams params, OnDataListener<T> listener, Parser<T> parser) {
        HttpUtils.asyncWithUri(uri, params, state -> {
            HttpStatus<T> status = new HttpStatus<>(state.code, state.success, state.msg);
            if (state.success) {
                try {
                    status.obj = parser == null || state.obj == null ? null : parser.parse((JsonElement) state.obj);
                } catch (Exception e) {
                    status = new HttpStatus<>(HttpStatus.NET_ERROR_CODE, "数据解析失败");
                }
            }
            if (listener != null) {
                listener.callBack(status);
            }
        });
    }

    private <T> void answer(OnDataListener<T> listener, T obj) {
        HttpStatus<T> status = new HttpStatus<>(HttpStatus.SUCCESS_CODE, true, "");
        status.obj = obj;
        if (listener != null) {
            mainHandler.post(() -> listener.callBack(status));
        }
    }

    private <T> List<T> parseList(String json, Type type) {
        List<T> list = gson.fromJson(json, type);
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * Gets the terminal's key (obj: the key); login needs it.
     */
    public void getKey(OnDataListener<String> listener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("appSn", LMAppConfig.appSn);
        request(HttpUri.GET_KEY, params, listener, this::saveKey);
    }

    /**
     * Gets the terminal's key for the logged-in user, checking only the user's token.
     */
    public void getKeyNoCheck(OnDataListener<String> listener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("appSn", LMAppConfig.appSn);
        request(HttpUri.GET_KEY_NO_CHECK, params, listener, this::saveKey);
    }

    private String saveKey(JsonElement data) {
        LMAppConfig.signKey = data.getAsString();
        return LMAppConfig.signKey;
    }

    /**
     * Logs in with the account and the MD5 of its password (obj: the UserModel, also kept by
     * LoginCtrl). isJoinMerch binds this terminal to the user's shop when it has none.
     */
    public void login(String account, String pwdMd5, boolean isJoinMerch, boolean isKearySuccess,
                      OnDataListener<UserModel> listener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("account", account);
        params.put("pwd", pwdMd5);
        params.put("appSn", LMAppConfig.appSn);
        params.put("key", LMAppConfig.signKey);
        params.put("isJoinMerch", isJoinMerch);
        params.put("isKearySuccess", isKearySuccess);
        request(HttpUri.LOGIN, params, listener, data -> {
            UserModel user = gson.fromJson(data, UserModel.class);
            FyStorage.deleteCache(CACHE_MANAGE_PERMISSION);
            permissionList = new ArrayList<>();
            LoginCtrl.getInstance().saveUserModel(user);
            return user;
        });
    }

    public void syncShopInfo(boolean isRefresh, OnDataListener<ShopInfoModel> listener) {
        syncShopInfo(isRefresh, false, listener);
    }

    /**
     * Loads the current shop's info (obj: ShopInfoModel) into the logged-in user.
     */
    public void syncShopInfo(boolean isRefresh, boolean isLogin, OnDataListener<ShopInfoModel> listener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("isRefresh", isRefresh);
        params.put("isLogin", isLogin);
        request(HttpUri.SYNC_SHOP_INFO, params, listener, this::saveShop);
    }

    /**
     * Moves the logged-in user to another shop of the merchant and records the push device id
     * (obj: ShopInfoModel).
     */
    public void changeShop(String deviceId, String shopId, OnDataListener<ShopInfoModel> listener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("deviceId", deviceId);
        params.put("shopId", shopId);
        request(HttpUri.CHANGE_SHOP, params, listener, this::saveShop);
    }

    private ShopInfoModel saveShop(JsonElement data) {
        ShopInfoModel shop = gson.fromJson(data, ShopInfoModel.class);
        UserModel user = LoginCtrl.getInstance().getUserModel();
        if (user != null) {
            user.setShopId(String.valueOf(shop.getShopId()));
            user.setShopName(shop.getShopName());
            user.setBusiType(shop.getBusiType());
            LoginCtrl.getInstance().saveUserModel(user);
        }
        return shop;
    }

    /**
     * Loads the menus and permissions of the logged-in user (obj: List of FuncMenuModel), from
     * the cache when isFromCache and one is kept.
     */
    public void loadSpPermission(boolean isFromCache, OnDataListener<List<FuncMenuModel>> listener) {
        Type type = new TypeToken<List<FuncMenuModel>>() {
        }.getType();
        Object cached = FyStorage.getCache(CACHE_MANAGE_PERMISSION);
        if (isFromCache && cached instanceof String) {
            permissionList = parseList((String) cached, type);
            answer(listener, permissionList);
            return;
        }
        request(HttpUri.LOAD_SP_PERMISSION, HttpUtils.getHttpParams(), listener, data -> {
            String json = data.toString();
            permissionList = parseList(json, type);
            FyStorage.saveCache(CACHE_MANAGE_PERMISSION, json);
            return permissionList;
        });
    }

    /**
     * The menus and permissions loadSpPermission loaded last.
     */
    public List<FuncMenuModel> getPermissionList() {
        return permissionList;
    }

    /**
     * Loads decoration data (obj: List of CenterDialogModel or BannerModel). With isFromCache a
     * cached list answers at once; isRefresh then also reloads the cache from the server for the
     * next time. Centre notices keep the lastShowDate this device stored.
     */
    public void loadDecorationData(DataConstants.DecorationData decorationData, boolean isFromCache,
                                   boolean isRefresh, OnDataListener<Object> listener) {
        Type type = decorationData == DataConstants.DecorationData.CENTER_DIALOG_INFO
                ? new TypeToken<List<CenterDialogModel>>() {
        }.getType()
                : new TypeToken<List<BannerModel>>() {
        }.getType();
        Object cached = FyStorage.getCache(decorationData.saveKey);
        OnDataListener<Object> target = listener;
        if (isFromCache && cached instanceof String) {
            answer(listener, parseList((String) cached, type));
            if (!isRefresh) {
                return;
            }
            target = null;
        }
        HttpParams params = HttpUtils.getHttpParams();
        params.put("dataType", decorationData.name());
        request(HttpUri.LOAD_DECORATION_DATA, params, target, data -> {
            List<Object> list = parseList(data.toString(), type);
            if (decorationData == DataConstants.DecorationData.CENTER_DIALOG_INFO && cached instanceof String) {
                Map<String, String> shown = new HashMap<>();
                for (CenterDialogModel old : this.<CenterDialogModel>parseList((String) cached, type)) {
                    shown.put(old.getId(), old.getLastShowDate());
                }
                for (Object item : list) {
                    CenterDialogModel model = (CenterDialogModel) item;
                    model.setLastShowDate(shown.get(model.getId()));
                }
            }
            FyStorage.saveCache(decorationData.saveKey, gson.toJson(list));
            return list;
        });
    }

    /**
     * Stores the centre notices with their lastShowDate.
     */
    public void updateDecorationDataCache(List<CenterDialogModel> list) {
        FyStorage.saveCache(DataConstants.DecorationData.CENTER_DIALOG_INFO.saveKey, gson.toJson(list));
    }

    /**
     * Lists the accounts bound to a WeChat user, filtered by keyword (obj: List of WxUserInfo).
     */
    public void queryVXBindUser(String openId, String keyword, OnDataListener<List<WxUserInfo>> listener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("openId", openId);
        params.put("keyword", keyword);
        request(HttpUri.QUERY_VX_BIND_USER, params, listener, data -> parseList(data.toString(),
                new TypeToken<List<WxUserInfo>>() {
                }.getType()));
    }

    /**
     * The address of the cashier-desk web page for the logged-in user (obj: the URL).
     */
    public void getSyjUrl(OnDataListener<String> listener) {
        request(HttpUri.GET_SYJ_URL, HttpUtils.getHttpParams(), listener, JsonElement::getAsString);
    }

    /**
     * The newest version of this app the server offers (obj: UpgradeAppVersionModel).
     */
    public void checkVersion(OnDataListener<UpgradeAppVersionModel> listener) {
        HttpParams params = HttpUtils.getHttpParams();
        Application app = AppGlobals.INSTANCE.get();
        params.put("appId", app.getPackageName());
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            params.put("versionName", info.versionName);
        } catch (Exception ignored) {
            params.put("versionName", "");
        }
        request(HttpUri.CHECK_VERSION, params, listener, data -> gson.fromJson(data, UpgradeAppVersionModel.class));
    }

    /**
     * The server's system configuration (obj: NetConfigModel); its items come only when versionId
     * is not the current one.
     */
    public void loadSystemConfig(String versionId, OnDataListener<NetConfigModel> listener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("versionId", TextUtils.isEmpty(versionId) ? "" : versionId);
        request(HttpUri.LOAD_SYSTEM_CONFIG, params, listener, data -> gson.fromJson(data, NetConfigModel.class));
    }

    /**
     * Stores the push-notice switches of this device on the server.
     */
    @SuppressWarnings("unchecked")
    public void updateMsgSet(UpdateMsgModel model) {
        HttpParams params = HttpUtils.getHttpParams();
        Map<String, Object> fields = gson.fromJson(gson.toJson(model), Map.class);
        for (Map.Entry<String, Object> entry : fields.entrySet()) {
            params.put(entry.getKey(), entry.getValue());
        }
        request(HttpUri.UPDATE_MSG_SET, params, null, null);
    }

    // ---- account picker, upgrade, config loads ----

    /**
     * Logs in as an account bound to the WeChat user, in the shop picked, or at the account's own
     * level when shopId is empty (obj: the UserModel, also kept by LoginCtrl).
     */
    public void wxLogin(String openId, String account, String shopId, OnDataListener<UserModel> listener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("openId", openId);
        params.put("account", account);
        params.put("shopId", shopId == null ? "" : shopId);
        request(HttpUri.WX_LOGIN, params, listener, data -> {
            UserModel user = gson.fromJson(data, UserModel.class);
            FyStorage.deleteCache(CACHE_MANAGE_PERMISSION);
            permissionList = new ArrayList<>();
            LoginCtrl.getInstance().saveUserModel(user);
            return user;
        });
    }

    /**
     * One of the files the server keeps for the app's start, by name (obj: its JSON text).
     */
    public void loadLoginShow(String fileName, OnDataListener<String> listener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("fileName", fileName);
        request(HttpUri.LOAD_LOGIN_SHOW, params, listener, JsonElement::toString);
    }
}
