package com.talvatia.pay.saas.data;

import com.talvatia.pay.dialog.models.DiscountItemModel;
import com.talvatia.pay.saas.db.params.ProductQueryParams;
import com.talvatia.pay.saas.model.EditAreaModel;
import com.talvatia.pay.saas.model.InviteCodeModel;
import com.talvatia.pay.saas.model.LevelProductModel;
import com.talvatia.pay.saas.model.RegisterModel;
import com.talvatia.pay.saas.model.SpProductModel;
import com.talvatia.pay.saas.params.RegisterParams;
import com.talvatia.pay.ui.countryPick.Country;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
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
import com.talvatia.pay.saas.model.BindTermIndoModel;
import com.talvatia.pay.saas.model.CenterDialogModel;
import com.talvatia.pay.saas.model.FuncMenuModel;
import com.talvatia.pay.saas.model.OrderModel;
import com.talvatia.pay.saas.model.PrintDeviceModel;
import com.talvatia.pay.saas.model.ShopInfoModel;
import com.talvatia.pay.saas.model.TakeOutAuthModel;
import com.talvatia.pay.saas.model.UpgradeAppVersionModel;
import com.talvatia.pay.saas.model.UserModel;
import com.talvatia.pay.saas.model.WxUserInfo;
import com.talvatia.pay.saas.params.OrderQueryParams;
import com.talvatia.pay.saas.params.UpdateMsgModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.CashierInfoModel;
import com.talvatia.pay.saas.model.DeskAreaModel;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.model.ProductTypeModel;
import com.talvatia.pay.saas.params.OrderParams;
import com.talvatia.pay.saas.params.VipPayParams;
import com.talvatia.pay.saas.model.CustomerModel;
import com.talvatia.pay.saas.model.MemberLevelInfo;
import com.talvatia.pay.saas.model.PayTypeModel;
import com.talvatia.pay.saas.model.PromoterModel;
import com.talvatia.pay.saas.model.RechargeRuleModel;
import com.talvatia.pay.saas.params.RegsiterCustomerParams;
import com.talvatia.pay.saas.params.vip.BaseVipChargeParams;
import org.json.JSONObject;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.model.CheckInShiftResponseData;
import com.talvatia.pay.saas.model.CheckInUserStatusData;
import com.talvatia.pay.saas.model.GoodsBatchModel;
import com.talvatia.pay.translate.I18nUtils;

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
            LMAppConfig.saveSession(user.getShopId(), LMAppConfig.signKey);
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

    // ---- main screen ----

    /**
     * What the logged-in shop is authorised for (obj: TakeOutAuthModel).
     */
    public void queryTakeoutAuthInfo(OnDataListener<TakeOutAuthModel> listener) {
        request(HttpUri.QUERY_TAKEOUT_AUTH, HttpUtils.getHttpParams(), listener, data -> gson.fromJson(data, TakeOutAuthModel.class));
    }

    // ---- orders ----

    /**
     * Reads the server's order JSON: Gson fills the plain fields (not those marked
     * {@code @Expose(deserialize = false)}), then OrderModel.setJson parses the rest.
     */
    private final Gson orderGson = new GsonBuilder()
            .setDateFormat("yyyy-MM-dd HH:mm:ss")
            .addDeserializationExclusionStrategy(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    Expose expose = f.getAnnotation(Expose.class);
                    return expose != null && !expose.deserialize();
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            })
            .create();

    private OrderModel parseOrder(JsonElement data) {
        OrderModel model = orderGson.fromJson(data, OrderModel.class);
        model.setJson(data.toString());
        return model;
    }

    /**
     * One page of orders by the query's filters (obj: ArrayList of OrderModel, newest first). The
     * call carries the terminal's key: without a valid one the server answers 400001.
     */
    @SuppressWarnings("unchecked")
    public void getOrderList(OrderQueryParams query, OnDataListener<List<OrderModel>> listener) {
        HttpParams params = HttpUtils.getHttpParams();
        Map<String, Object> fields = gson.fromJson(gson.toJson(query), Map.class);
        for (Map.Entry<String, Object> entry : fields.entrySet()) {
            params.put(entry.getKey(), entry.getValue());
        }
        params.put("pageIndex", query.pageIndex);
        params.put("key", LMAppConfig.signKey);
        request(HttpUri.ORDER_LIST, params, listener, data -> {
            List<OrderModel> list = new ArrayList<>();
            for (JsonElement item : data.getAsJsonArray()) {
                list.add(parseOrder(item));
            }
            return list;
        });
    }

    /**
     * One order with its lines, price rows and pay records (obj: OrderModel). isCheckShop limits
     * it to the shop the user works in now; without it, any shop of the user's.
     */
    public void getOrderInfo(String orderNo, boolean isCheckShop, OnDataListener<OrderModel> listener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("orderNo", orderNo);
        params.put("isCheckShop", isCheckShop);
        request(HttpUri.ORDER_INFO, params, listener, this::parseOrder);
    }

    /** The order again from the server, as getOrderInfo (checkout's check that it did not change). */
    public void getOrderInfo(OrderModel order, String orderNo, boolean isCheckShop, OnDataListener<OrderModel> listener) {
        getOrderInfo(orderNo, isCheckShop, listener);
    }

    /**
     * Pays the order by the pay type, a scan pay with the customer's pay code (obj: the paid
     * order).
     */
    public void payOrder(String payType, OrderModel order, String authCode, OnDataListener<OrderModel> listener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("orderNo", order.getOrderNo());
        params.put("payType", payType);
        params.put("openId", order.getOpenid());
        params.put("authCode", authCode);
        request(HttpUri.ORDER_PAY, params, listener, this::parseOrder);
    }

    /** Pays the order as the member of the params, by their pay type (obj: the paid order). */
    public void payMember(VipPayParams params, OnDataListener<OrderModel> listener) {
        request(HttpUri.MEMBER_PAY, paramsOf(params), listener, this::parseOrder);
    }

    /**
     * An order by its number, such as a scanned order code, in any shop of the user's.
     */
    public void getOrderInfoSaveNoCheck(String orderNo, OnDataListener<OrderModel> listener) {
        getOrderInfo(orderNo, false, listener);
    }

    /**
     * Moves the order on (handleType "03": completes an accepted order); obj: the order after.
     */
    public void orderHandle(OrderModel order, String handleType, OnDataListener<OrderModel> listener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("orderNo", order.getOrderNoStr());
        params.put("handleType", handleType);
        params.put("key", LMAppConfig.signKey);
        request(HttpUri.ORDER_HANDLE, params, listener, this::parseOrder);
    }

    /**
     * Refunds the order: all of it, or refundAmt (fen) for the product lines productIds;
     * isPrintOrder asks for a refund ticket. obj: the order after.
     */
    public void orderRefundAmt(OrderModel order, boolean isFullRefund, List<Long> productIds, long refundAmt,
                               String refundReason, boolean isPrintOrder, OnDataListener<OrderModel> listener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("orderNo", order.getOrderNoStr());
        params.put("isFullRefund", isFullRefund);
        params.put("productIds", productIds == null ? new ArrayList<Long>() : productIds);
        params.put("refundAmt", refundAmt);
        params.put("refundReason", refundReason);
        params.put("isPrintOrder", isPrintOrder);
        request(HttpUri.ORDER_REFUND, params, listener, this::parseOrder);
    }

    /**
     * Reverse checkout of a paid dine-in order: its payments go back and it waits for checkout
     * again. obj: the order after.
     */
    public void antiCheckout(OrderModel order, OnDataListener<OrderModel> listener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("orderNo", order.getOrderNoStr());
        request(HttpUri.ORDER_ANTI_CHECKOUT, params, listener, this::parseOrder);
    }

    /**
     * The shop's back (kitchen) printers (obj: List of PrintDeviceModel).
     */
    public void loadBackPrinterList(OnDataListener<List<PrintDeviceModel>> listener) {
        request(HttpUri.BACK_PRINTER_LIST, HttpUtils.getHttpParams(), listener, data -> parseList(data.toString(),
                new TypeToken<List<PrintDeviceModel>>() {
                }.getType()));
    }

    /**
     * Checks that this terminal is bound to the user's shop. isBind: ask first (code SAAS100001)
     * when it is bound to none, else bind it; isCheck: ask first (code SAAS100002, obj the current
     * BindTermIndoModel) when it is bound to another shop, else move it. On success obj is the
     * terminal id, which isUpdateUser also keeps in the logged-in user, and the terminal's new key
     * is kept.
     */
    public void checkTermBinding(Boolean isCheck, Boolean isBind, boolean isUpdateUser, OnDataListener<Object> listener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("isCheck", isCheck);
        params.put("isBind", isBind);
        HttpUtils.asyncWithUri(HttpUri.CHECK_TERM_BINDING, params, state -> {
            HttpStatus<Object> status = new HttpStatus<>(state.code, state.success, state.msg);
            if (state.obj instanceof JsonElement && ((JsonElement) state.obj).isJsonObject()) {
                JsonObject data = ((JsonElement) state.obj).getAsJsonObject();
                if (state.success) {
                    status.obj = data.get("termId").getAsString();
                    saveKey(data.get("key"));
                    UserModel user = LoginCtrl.getInstance().getUserModel();
                    if (isUpdateUser && user != null) {
                        user.setTermId((String) status.obj);
                        LoginCtrl.getInstance().saveUserModel(user);
                    }
                } else {
                    status.obj = gson.fromJson(data, BindTermIndoModel.class);
                }
            }
            if (listener != null) {
                listener.callBack(status);
            }
        });
    }

    // ---- ordering ----
    /** The shop's areas and tables, as the server answers them. */
    private static class DeskData {
        List<DeskAreaModel> areaList;
        List<DeskInfoModel> deskList;
    }

    private final Map<String, CashierInfoModel> cashiers = new HashMap<>();

    /**
     * The shop's product types (obj: List of ProductTypeModel).
     */
    public void getProductTypeList(OnDataListener<List<ProductTypeModel>> listener) {
        request(HttpUri.GOODS_TYPE_LIST, HttpUtils.getHttpParams(), listener, data -> parseList(data.toString(),
                new TypeToken<List<ProductTypeModel>>() {
                }.getType()));
    }

    /**
     * The shop's products (obj: List of ProductModel).
     */
    public void getProductList(OnDataListener<List<ProductModel>> listener) {
        request(HttpUri.GOODS_LIST, HttpUtils.getHttpParams(), listener, data -> parseList(data.toString(),
                new TypeToken<List<ProductModel>>() {
                }.getType()));
    }

    /**
     * The shop's table menus (obj: List of LevelProductModel).
     */
    public void getLevelProductList(OnDataListener<List<LevelProductModel>> listener) {
        request(HttpUri.LEVEL_PRODUCT_LIST, HttpUtils.getHttpParams(), listener, data -> parseList(data.toString(),
                new TypeToken<List<LevelProductModel>>() {
                }.getType()));
    }

    /**
     * Loads the shop's areas and tables into the local store (obj: the tables).
     */
    public void syncDeskInfo(OnDataListener<List<DeskInfoModel>> listener) {
        request(HttpUri.DESK_LIST, HttpUtils.getHttpParams(), listener, data -> {
            DeskData desks = gson.fromJson(data, DeskData.class);
            SqliteProductManager.getInstance().saveDesks(desks.areaList, desks.deskList);
            return desks.deskList;
        });
    }

    /**
     * Opens a free table for its guests (the desk's curSeatNum and openTm); the table the server
     * answers is stored and its state set on the desk (obj: the table).
     */
    public void saasOpenDesk(boolean isClearAndOpen, DeskInfoModel desk, OnDataListener<DeskInfoModel> listener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("termId", desk.getTermId());
        params.put("curSeatNum", desk.getCurSeatNum());
        params.put("openTm", desk.getOpenTm());
        params.put("isClearAndOpen", isClearAndOpen);
        params.put("openMenus", desk.openMenus);
        params.put("diningTime", desk.diningTime);
        params.put("openRemark", desk.openRemark);
        params.put("openPersonId", desk.openPersonId);
        request(HttpUri.DESK_OPEN, params, listener, data -> {
            desk.isClearAndOpen = isClearAndOpen;
            return saveDesk(data, desk);
        });
    }

    /**
     * The table's state as the server has it, stored locally (obj: the table).
     */
    public void saasDeskState(String termId, OnDataListener<DeskInfoModel> listener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("termId", termId);
        request(HttpUri.DESK_STATE, params, listener, data -> saveDesk(data, null));
    }

    /**
     * Cancels an opened table with the reason; the table is free again (obj: the table).
     */
    public void deskCancel(DeskInfoModel desk, String reason, OnDataListener<DeskInfoModel> listener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("termId", desk.getTermId());
        params.put("reason", reason);
        request(HttpUri.DESK_CANCEL, params, listener, data -> saveDesk(data, desk));
    }

    private DeskInfoModel saveDesk(JsonElement data, DeskInfoModel desk) {
        DeskInfoModel answer = gson.fromJson(data, DeskInfoModel.class);
        SqliteProductManager.getInstance().saveOrUpdateDeskInfo(answer);
        if (desk != null) {
            desk.setTableState(answer.getTableState());
            desk.setCurSeatNum(answer.getCurSeatNum());
            desk.setOrderNo(answer.getOrderNo());
        }
        return answer;
    }

    /**
     * The shop's cashiers (obj: List of CashierInfoModel); without isRefresh the ones loaded
     * before answer when there are any.
     */
    public void shopCashierList(boolean isRefresh, OnDataListener<List<CashierInfoModel>> listener) {
        if (!isRefresh && !cashiers.isEmpty()) {
            answer(listener, new ArrayList<>(cashiers.values()));
            return;
        }
        request(HttpUri.SHOP_CASHIER_LIST, HttpUtils.getHttpParams(), listener, data -> {
            List<CashierInfoModel> list = parseList(data.toString(), new TypeToken<List<CashierInfoModel>>() {
            }.getType());
            cashiers.clear();
            for (CashierInfoModel cashier : list) {
                cashiers.put(cashier.getCashierId(), cashier);
            }
            return list;
        });
    }

    /** A cashier loaded by shopCashierList, or the logged-in user by its cashier id; else null. */
    public CashierInfoModel getCashierInfoById(String cashierId) {
        CashierInfoModel cashier = cashierId == null ? null : cashiers.get(cashierId);
        if (cashier != null) {
            return cashier;
        }
        UserModel user = LoginCtrl.getInstance().getUserModel();
        if (user != null && !TextUtils.isEmpty(cashierId) && cashierId.equals(user.getCashierId())) {
            return new CashierInfoModel(cashierId, user.getUserName());
        }
        return null;
    }

    /**
     * Creates an order of the lines and amounts; the server prices it from its products (obj: the
     * order).
     */
    @SuppressWarnings("unchecked")
    public void saasCreateOrder(OrderParams orderParams, OnDataListener<OrderModel> listener) {
        HttpParams params = HttpUtils.getHttpParams();
        Map<String, Object> fields = gson.fromJson(gson.toJson(orderParams), Map.class);
        for (Map.Entry<String, Object> entry : fields.entrySet()) {
            params.put(entry.getKey(), entry.getValue());
        }
        request(HttpUri.SAAS_CREATE_ORDER, params, listener, data -> {
            OrderModel order = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create()
                    .fromJson(data, OrderModel.class);
            order.setJson(data.toString());
            return order;
        });
    }

    // ---- members ----
    /** The parameters of a request model: its fields, by name. */
    @SuppressWarnings("unchecked")
    private HttpParams paramsOf(Object model) {
        HttpParams params = HttpUtils.getHttpParams();
        Map<String, Object> fields = gson.fromJson(gson.toJson(model), Map.class);
        for (Map.Entry<String, Object> entry : fields.entrySet()) {
            params.put(entry.getKey(), entry.getValue());
        }
        return params;
    }

    /**
     * The merchant's members found by phone, card number or member number (obj: List of
     * CustomerModel, empty when none).
     */
    public void queryCustomer(String queryContent, OnDataListener<List<CustomerModel>> listener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("queryContent", queryContent);
        request(HttpUri.QUERY_CUSTOMER, params, listener, data -> parseList(data.toString(),
                new TypeToken<List<CustomerModel>>() {
                }.getType()));
    }

    /**
     * The recharge rules the member may recharge by. obj is a List of RechargeRuleModel, though
     * the callers' listener names the rule type.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void getMerRule(String openId, OnDataListener<RechargeRuleModel> listener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("openId", openId);
        request(HttpUri.GET_MER_RULE, params, (OnDataListener<Object>) (OnDataListener) listener,
                data -> parseList(data.toString(), new TypeToken<List<RechargeRuleModel>>() {
                }.getType()));
    }

    /** The shop's promoters (obj: List of PromoterModel). */
    public void loadShopPromoterList(OnDataListener<List<PromoterModel>> listener) {
        request(HttpUri.SHOP_PROMOTER_LIST, HttpUtils.getHttpParams(), listener, data -> parseList(data.toString(),
                new TypeToken<List<PromoterModel>>() {
                }.getType()));
    }

    /** The shop's pay types (obj: List of PayTypeModel). */
    public void loadPayTypeList(OnDataListener<List<PayTypeModel>> listener) {
        request(HttpUri.PAY_TYPE_LIST, HttpUtils.getHttpParams(), listener, data -> parseList(data.toString(),
                new TypeToken<List<PayTypeModel>>() {
                }.getType()));
    }

    /** The shop's discount rules, offered at checkout (obj: List of DiscountItemModel). */
    public void loadDiscountList(OnDataListener<List<DiscountItemModel>> listener) {
        request(HttpUri.DISCOUNT_LIST, HttpUtils.getHttpParams(), listener, data -> parseList(data.toString(),
                new TypeToken<List<DiscountItemModel>>() {
                }.getType()));
    }

    /**
     * Recharges the member (obj: the answer's JSON, a RechargeRes). Code "000001": the payer is
     * still paying; rechargeQuery asks again.
     */
    public void rechagrePay(BaseVipChargeParams.VipChargeParams params, OnDataListener<String> listener) {
        request(HttpUri.RECHARGE_PAY, paramsOf(params), listener, JsonElement::toString);
    }

    /** The state of a recharge waiting for its payer, as rechagrePay answers; "100036": timed out. */
    public void rechargeQuery(String mchntOrderNo, String openId, OnDataListener<String> listener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("mchntOrderNo", mchntOrderNo);
        params.put("openId", openId);
        request(HttpUri.RECHARGE_QUERY, params, listener, JsonElement::toString);
    }

    /** The merchant's member levels (obj: List of MemberLevelInfo). */
    public void queryMemLevelInfoList(OnDataListener<List<MemberLevelInfo>> listener) {
        request(HttpUri.MEMBER_LEVEL_LIST, HttpUtils.getHttpParams(), listener, data -> parseList(data.toString(),
                new TypeToken<List<MemberLevelInfo>>() {
                }.getType()));
    }

    /** Registers a member (obj: the new member's number). */
    public void regsiterCustomer(RegsiterCustomerParams params, OnDataListener<String> listener) {
        request(HttpUri.REGISTER_CUSTOMER, paramsOf(params), listener, JsonElement::getAsString);
    }

    /**
     * Registers a card payment made through the POS app (obj: a JSONObject with the merchant code
     * "cupassMchntCd" the card is paid to).
     */
    public void syncCallPayOrder(String orderNo, String payOrderNo, String amt, OnDataListener<JSONObject> listener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("orderNo", orderNo);
        params.put("payOrderNo", payOrderNo);
        params.put("amt", amt);
        request(HttpUri.SYNC_CALL_PAY_ORDER, params, listener, data -> new JSONObject(data.toString()));
    }

    /** Whether a card payment registered by syncCallPayOrder has been paid (success when it has). */
    public void queryCallPayOrder(String payOrderNo, OnDataListener<Object> listener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("payOrderNo", payOrderNo);
        request(HttpUri.QUERY_CALL_PAY_ORDER, params, listener, null);
    }

    // ---- check-in and stock scanning ----

    /**
     * The shop's shifts with their schedule dates, and its punch rules (obj:
     * CheckInShiftResponseData).
     */
    public void getCheckInfShiftData(OnDataListener<CheckInShiftResponseData> listener) {
        request(HttpUri.CHECK_IN_SHIFT_DATA, HttpUtils.getSPHttpParams(), listener,
                data -> gson.fromJson(data, CheckInShiftResponseData.class));
    }

    /**
     * The logged-in employee's punches for a shift (shiftId, name, queryDate) (obj:
     * CheckInUserStatusData).
     */
    public void getCheckInUserAttendanceStatus(HttpParams params, OnDataListener<CheckInUserStatusData> listener) {
        request(HttpUri.CHECK_IN_USER_STATUS, params, listener,
                data -> gson.fromJson(data, CheckInUserStatusData.class));
    }

    /**
     * Punches in ("00") or out ("01") for a shift and work date, with the Wi-Fi or the position
     * it was allowed by.
     */
    public void checkInSubmitCheckIn(HttpParams params, OnDataListener<Object> listener) {
        request(HttpUri.CHECK_IN_SUBMIT, params, listener, null);
    }

    /**
     * The product with this bar code in the shop's stock (obj: ProductModel).
     */
    public void getStockGoodsByBarCode(String barCode, OnDataListener<ProductModel> listener) {
        HttpParams params = HttpUtils.getSPHttpParams();
        params.put("barCode", barCode);
        request(HttpUri.STOCK_GOODS_BY_BAR_CODE, params, listener, data -> gson.fromJson(data, ProductModel.class));
    }

    /**
     * The batches of a product in stock (obj: Map of goods id to its batches).
     */
    public void getGoodsBatchList(long goodsId, OnDataListener<Map<Long, ArrayList<GoodsBatchModel>>> listener) {
        HttpParams params = HttpUtils.getSPHttpParams();
        params.put("goodsId", goodsId);
        request(HttpUri.GOODS_BATCH_LIST, params, listener, data -> gson.fromJson(data,
                new TypeToken<Map<Long, ArrayList<GoodsBatchModel>>>() {
                }.getType()));
    }

    /**
     * The name of a unit code: "copy" is the portion (份); a unit given by its name stays.
     */
    public String getUnitName(String unit) {
        return "copy".equals(unit) ? I18nUtils.getString(R.string.fen) : (unit == null ? "" : unit);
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

    // ---- shop administration ----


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
}
