package com.talvatia.pay.saas.data;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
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
import com.talvatia.pay.saas.db.params.ProductQueryParams;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.BannerModel;
import com.talvatia.pay.saas.model.CashierInfoModel;
import com.talvatia.pay.saas.model.EditAreaModel;
import com.talvatia.pay.saas.model.InviteCodeModel;
import com.talvatia.pay.saas.model.ProductTypeModel;
import com.talvatia.pay.saas.model.RegisterModel;
import com.talvatia.pay.saas.model.SpProductModel;
import com.talvatia.pay.saas.model.CenterDialogModel;
import com.talvatia.pay.saas.model.FuncMenuModel;
import com.talvatia.pay.saas.model.ShopInfoModel;
import com.talvatia.pay.saas.model.UpgradeAppVersionModel;
import com.talvatia.pay.saas.model.UserModel;
import com.talvatia.pay.saas.model.WxUserInfo;
import com.talvatia.pay.saas.params.RegisterParams;
import com.talvatia.pay.saas.params.UpdateMsgModel;
import com.talvatia.pay.ui.countryPick.Country;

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

    // ---- shop administration ----

    private List<CashierInfoModel> cashierList = new ArrayList<>();

    private HttpParams fieldsOf(Object model) {
        HttpParams params = HttpUtils.getHttpParams();
        JsonObject fields = gson.toJsonTree(model).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : fields.entrySet()) {
            params.put(entry.getKey(), entry.getValue().isJsonPrimitive() ? entry.getValue().getAsString() : entry.getValue());
        }
        return params;
    }

    private String currentShopId() {
        UserModel user = LoginCtrl.getInstance().getUserModel();
        return user == null ? "" : user.getShopId();
    }

    /**
     * Registers a new shop with its owner account (obj: RegisterModel; its loginCode and bizId
     * when registered by email).
     */
    public void registerShop(RegisterParams params, OnDataListener<RegisterModel> listener) {
        request(HttpUri.REGISTER_SHOP, fieldsOf(params), listener, data -> gson.fromJson(data, RegisterModel.class));
    }

    /** The salesperson of a recommendation code (obj: InviteCodeModel). */
    public void getNameByInviteCode(String inviteCode, OnDataListener<InviteCodeModel> listener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("inviteCode", inviteCode);
        request(HttpUri.GET_NAME_BY_INVITE_CODE, params, listener, data -> gson.fromJson(data, InviteCodeModel.class));
    }

    /** The recommendation code a POS terminal was handed out with (obj: the code). */
    public void getRecomCodeBySerialNo(String appSn, OnDataListener<String> listener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("serialNo", appSn);
        request(HttpUri.GET_RECOM_CODE_BY_SERIAL_NO, params, listener, JsonElement::getAsString);
    }

    /**
     * Sends a verification code to the phone (with its calling code) or email address, after the
     * captcha answered captchaData (obj: the verification session, bizId).
     */
    public void sendVerifyCode(String account, String areaCode, boolean isEmail, String fcInsCd, String captchaData,
                               OnDataListener<String> listener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("account", account);
        params.put("areaCode", areaCode);
        params.put("isEmail", isEmail);
        params.put("fcInsCd", fcInsCd);
        params.put("captchaVerifyParam", captchaData);
        request(HttpUri.SEND_VERIFY_CODE, params, listener, JsonElement::getAsString);
    }

    /** The regions that register by phone (obj: List of Country). */
    public void loadAreaCodeList(OnDataListener<List<Country>> listener) {
        request(HttpUri.LOAD_AREA_CODE_LIST, HttpUtils.getHttpParams(), listener,
                data -> parseList(data.toString(), new TypeToken<List<Country>>() {
                }.getType()));
    }

    /** Creates (areaId 0) or changes a dining area of the shop. */
    public void saveOrCreateAreaModel(EditAreaModel model, String shopId, OnDataListener<Object> listener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("shopId", shopId);
        params.put("areaId", model.getAreaId());
        params.put("areaName", model.getAreaName());
        params.put("areaSn", model.getAreaSn());
        params.put("minCostAmt", model.getMinCostAmt());
        params.put("goodsIds", model.getShowMustGoodsNameOrParams(false));
        params.put("typeIds", model.getShowProductTypeNameOrParams(false));
        request(HttpUri.SAVE_SHOP_AREA, params, listener, null);
    }

    /** Deletes a dining area without tables. */
    public void deleteShopArea(EditAreaModel model, OnDataListener<Object> listener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("areaId", model.getAreaId());
        request(HttpUri.DELETE_SHOP_AREA, params, listener, null);
    }

    /** Loads the logged-in shop's dining areas (obj: List of EditAreaModel) into the local store. */
    public void loadDeskArea(boolean isRefresh, OnDataListener<List<EditAreaModel>> listener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("shopId", currentShopId());
        request(HttpUri.LOAD_DESK_AREA, params, listener, data -> {
            List<EditAreaModel> areas = parseList(data.toString(), new TypeToken<List<EditAreaModel>>() {
            }.getType());
            for (EditAreaModel area : areas) {
                area.parseWithJSON();
            }
            SqliteProductManager.getInstance().saveDeskAreaList(areas);
            return areas;
        });
    }

    /** The shop's product groups with their product counts (obj: List of ProductTypeModel). */
    public void getSpProductTypeListWithCount(String typeLevel, String parentTypeId, String hasGoods, String shopId,
                                              OnDataListener<List<ProductTypeModel>> listener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("typeLevel", typeLevel);
        params.put("parentTypeId", parentTypeId);
        params.put("hasGoods", hasGoods);
        params.put("shopId", shopId);
        request(HttpUri.SP_PRODUCT_TYPE_LIST_WITH_COUNT, params, listener,
                data -> parseList(data.toString(), new TypeToken<List<ProductTypeModel>>() {
                }.getType()));
    }

    /** One page of the shop's products (obj: the total count and the page). */
    public void getSpProductList(ProductQueryParams query, OnDataListener<kotlin.Pair<Integer, List<SpProductModel>>> listener) {
        request(HttpUri.SP_PRODUCT_LIST, fieldsOf(query), listener, data -> {
            JsonObject page = data.getAsJsonObject();
            List<SpProductModel> list = parseList(page.get("list").toString(), new TypeToken<List<SpProductModel>>() {
            }.getType());
            return new kotlin.Pair<>(page.get("total").getAsInt(), list);
        });
    }

    /** Sets the sell-time ranges ("HH:mm-HH:mm") of the products. */
    public void batchChangeSellTimes(List<Long> goodsIds, List<String> times, boolean isOverDay, OnDataListener<Object> listener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("goodsIds", goodsIds);
        params.put("sellTimes", times);
        params.put("isOverDay", isOverDay);
        request(HttpUri.BATCH_CHANGE_SELL_TIME, params, listener, null);
    }

    /** The shop's quick-pay codes (obj: their JSON list). */
    public void loadKSMDCodeList(OnDataListener<Object> listener) {
        request(HttpUri.LOAD_KSMD_CODE_LIST, HttpUtils.getHttpParams(), listener, data -> data);
    }

    /** The QR address of a table's code of the type ("7": the shop's collection code) (obj: the URL). */
    public void getTableQRCodeUrl(long tableId, String type, OnDataListener<Object> listener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("tableId", tableId);
        params.put("type", type);
        request(HttpUri.GET_TABLE_QR_CODE_URL, params, listener, JsonElement::getAsString);
    }

    /** Whether the merchant uses the new mini program, which table cards bind to (obj: Boolean). */
    public void isInWhite(OnDataListener<Boolean> listener) {
        request(HttpUri.IS_IN_WHITE, HttpUtils.getHttpParams(), listener, JsonElement::getAsBoolean);
    }

    /** Binds a scanned table card to the shop, as a quick-pay code when isQuickCode. */
    public void bindTableCode(String code, boolean isQuickCode, OnDataListener<Object> listener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("code", code);
        params.put("isQuickCode", isQuickCode);
        request(HttpUri.BIND_TABLE_CODE, params, listener, null);
    }

    /** The shop's cashiers (obj: List of CashierInfoModel), kept for getCashierInfoById. */
    public void shopCashierList(boolean isFromCache, OnDataListener<List<CashierInfoModel>> listener) {
        if (isFromCache && !cashierList.isEmpty()) {
            answer(listener, cashierList);
            return;
        }
        request(HttpUri.SHOP_CASHIER_LIST, HttpUtils.getHttpParams(), listener, data -> {
            cashierList = parseList(data.toString(), new TypeToken<List<CashierInfoModel>>() {
            }.getType());
            return cashierList;
        });
    }

    /** A cashier of the last loaded list, or the logged-in user by its cashier id; else null. */
    public CashierInfoModel getCashierInfoById(String cashierId) {
        for (CashierInfoModel model : cashierList) {
            if (TextUtils.equals(model.getCashierId(), cashierId)) {
                return model;
            }
        }
        UserModel user = LoginCtrl.getInstance().getUserModel();
        if (user != null && !TextUtils.isEmpty(cashierId) && cashierId.equals(user.getCashierId())) {
            return new CashierInfoModel(cashierId, user.getUserName());
        }
        return null;
    }
}
