/*
 * Answers the shop-related calls by reading and updating the shared ServerState, and keeps the
 * working shop in the caller's session. CHANGE_SHOP sets that shop, and the shop info,
 * takeout-auth and SYJ-URL calls then read it. A user whose shopId is "0" may switch to "0" or to
 * any shop of the same merchant; any other user may switch only to their own shop. Menus are
 * filtered by the user's roleType. The WeChat lookup lists every user bound to the openId and
 * keeps those whose account, name, merchant name or shop name contains the keyword.
 */
package com.talvatia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.talvatia.pay.saas.http.HttpUri;

import static com.talvatia.stub.server.AppHandlers.str;
import static com.talvatia.stub.server.StubServer.BAD_PARAM;
import static com.talvatia.stub.server.StubServer.Reply;

/**
 * Backend stand-in: the logged-in user's shop, menus and permissions, device records, the
 * accounts bound to a WeChat user, and the decoration data of the main screen.
 */
final class ShopHandlers {

    private ShopHandlers() {
    }

    static void register(StubServer server, ServerState state) {
        server.route(HttpUri.SYNC_SHOP_INFO, true, req -> Reply.ok(shopInfo(state, user(state, req), req.session.shopId)));
        server.route(HttpUri.CHANGE_SHOP, true, req -> {
            JsonObject user = user(state, req);
            String shopId = req.str("shopId");
            if (!mayWorkIn(state, user, shopId)) {
                return Reply.error(BAD_PARAM, "无权切换到该门店");
            }
            req.session.shopId = shopId;
            req.session.deviceId = req.str("deviceId");
            return Reply.ok(shopInfo(state, user, shopId));
        });
        server.route(HttpUri.LOAD_SP_PERMISSION, true, req -> {
            String role = str(user(state, req), "roleType");
            JsonArray menus = new JsonArray();
            for (JsonElement e : state.list("menus")) {
                JsonObject menu = e.getAsJsonObject();
                if (menu.getAsJsonArray("roles").contains(new JsonPrimitive(role))) {
                    JsonObject item = new JsonObject();
                    item.add("menuId", menu.get("menuId"));
                    item.add("menuName", menu.get("menuName"));
                    item.add("parentId", menu.get("parentId"));
                    menus.add(item);
                }
            }
            return Reply.ok(menus);
        });
        server.route(HttpUri.QUERY_TAKEOUT_AUTH, true, req -> {
            JsonElement auth = state.seed.getAsJsonObject("takeoutAuth").get(req.session.shopId);
            return Reply.ok(auth == null ? new JsonObject() : auth);
        });
        server.route(HttpUri.SAVE_TERM_LOGIN_USER, true, req -> {
            if (req.str("deviceId").isEmpty()) {
                return Reply.error(BAD_PARAM, "设备号为空");
            }
            state.termLoginUsers.put(req.str("deviceId"), req.body);
            return Reply.ok(null);
        });
        server.route(HttpUri.UPDATE_MSG_SET, true, req -> {
            if (req.str("deviceId").isEmpty()) {
                return Reply.error(BAD_PARAM, "设备号为空");
            }
            state.msgSets.put(req.str("deviceId"), req.body);
            return Reply.ok(null);
        });
        server.route(HttpUri.QUERY_VX_BIND_USER, false, req -> {
            String openId = req.str("openId");
            if (openId.isEmpty()) {
                return Reply.error(BAD_PARAM, "openId为空");
            }
            String keyword = req.str("keyword");
            JsonArray answer = new JsonArray();
            for (JsonElement e : state.list("users")) {
                JsonObject user = e.getAsJsonObject();
                if (!openId.equals(str(user, "wxOpenId"))) {
                    continue;
                }
                JsonObject info = wxUserInfo(state, user, openId);
                if (keyword.isEmpty() || str(info, "account").contains(keyword) || str(info, "userName").contains(keyword)
                        || str(info, "mchntName").contains(keyword) || str(info, "shopName").contains(keyword)) {
                    answer.add(info);
                }
            }
            return Reply.ok(answer);
        });
        server.route(HttpUri.LOAD_DECORATION_DATA, true, req -> {
            JsonElement list = state.seed.getAsJsonObject("decorations").get(req.str("dataType"));
            return list == null ? Reply.error(BAD_PARAM, "未知的装修数据类型") : Reply.ok(list);
        });
        server.route(HttpUri.GET_SYJ_URL, true, req -> {
            JsonObject user = user(state, req);
            return Reply.ok(str(state.seed, "syjUrl") + "?mchntCd=" + str(user, "mchntCd") + "&shopId=" + req.session.shopId);
        });
    }

    static JsonObject user(ServerState state, StubServer.Request req) {
        return state.find("users", "account", req.session.account);
    }

    /** Merchant-level users work in any shop of their merchant (or at merchant level, "0"). */
    static boolean mayWorkIn(ServerState state, JsonObject user, String shopId) {
        if (!"0".equals(str(user, "shopId"))) {
            return str(user, "shopId").equals(shopId);
        }
        JsonObject shop = state.find("shops", "shopId", shopId);
        return "0".equals(shopId) || shop != null && str(shop, "mchntCd").equals(str(user, "mchntCd"));
    }

    /** The shop's info; for "0" the merchant itself. */
    static JsonObject shopInfo(ServerState state, JsonObject user, String shopId) {
        JsonObject shop = state.find("shops", "shopId", shopId);
        JsonObject info = new JsonObject();
        info.addProperty("shopId", Long.parseLong(shopId));
        if (shop == null) {
            info.addProperty("shopName", str(state.find("merchants", "mchntCd", str(user, "mchntCd")), "mchntName"));
            info.addProperty("busiType", "");
        } else {
            info.addProperty("shopName", str(shop, "shopName"));
            info.addProperty("busiType", str(shop, "busiType"));
            info.addProperty("address", str(shop, "address"));
        }
        return info;
    }

    static JsonArray merchantShops(ServerState state, String mchntCd) {
        JsonArray shops = new JsonArray();
        for (JsonElement e : state.list("shops")) {
            if (str(e.getAsJsonObject(), "mchntCd").equals(mchntCd)) {
                shops.add(e);
            }
        }
        return shops;
    }

    /** The user's fields of the login answer, working in shopId. */
    static JsonObject userInfo(ServerState state, JsonObject user, String shopId) {
        String mchntCd = str(user, "mchntCd");
        JsonObject mchnt = state.find("merchants", "mchntCd", mchntCd);
        JsonObject shop = shopInfo(state, user, shopId);
        JsonObject info = new JsonObject();
        for (String key : new String[]{"account", "userName", "roleType", "mchntCd"}) {
            info.addProperty(key, str(user, key));
        }
        for (String key : new String[]{"mchntName", "moneySymbol", "abroadMchntFlag", "goodsTypeLimit", "merType"}) {
            info.addProperty(key, str(mchnt, key));
        }
        info.addProperty("cashierId", str(user, "account"));
        info.addProperty("shopId", shopId);
        info.addProperty("shopName", str(shop, "shopName"));
        info.addProperty("busiType", str(shop, "busiType"));
        info.addProperty("singleShop", merchantShops(state, mchntCd).size() == 1);
        for (String key : new String[]{"supportInvoice", "customMealCode", "autoClearDesk"}) {
            info.addProperty(key, str(state.find("shops", "shopId", shopId), key));
        }
        return info;
    }

    private static JsonObject wxUserInfo(ServerState state, JsonObject user, String openId) {
        String mchntCd = str(user, "mchntCd");
        String shopId = str(user, "shopId");
        JsonObject info = userInfo(state, user, shopId);
        info.addProperty("openId", openId);
        info.addProperty("shopRole", !"0".equals(shopId));
        JsonArray shops = new JsonArray();
        for (JsonElement e : merchantShops(state, mchntCd)) {
            if ("0".equals(shopId) || str(e.getAsJsonObject(), "shopId").equals(shopId)) {
                shops.add(shopInfo(state, user, str(e.getAsJsonObject(), "shopId")));
            }
        }
        info.add("shopInfoList", shops);
        return info;
    }
}
