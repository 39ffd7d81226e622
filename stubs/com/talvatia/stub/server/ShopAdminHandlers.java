package com.talvatia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.talvatia.pay.saas.http.HttpUri;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.UUID;

import static com.talvatia.stub.server.AppHandlers.str;
import static com.talvatia.stub.server.StubServer.BAD_PARAM;
import static com.talvatia.stub.server.StubServer.Reply;

/**
 * Backend stand-in: shop administration. Self-registration (recommendation codes, the regions
 * that register by phone, verification codes, the new merchant, shop and owner account), the
 * shop's dining areas, its products and product groups as the batch settings see them, its
 * quick-pay codes, and its cashiers (for table opening and ordering). Verification codes and the new owner's password are "sent" into the outbox
 * list (to, text) instead of by SMS or email.
 */
final class ShopAdminHandlers {
    private static final SecureRandom RANDOM = new SecureRandom();

    private ShopAdminHandlers() {
    }

    static void register(StubServer server, ServerState state) {
        server.route(HttpUri.GET_NAME_BY_INVITE_CODE, false, req -> {
            JsonObject code = state.find("inviteCodes", "inviteCode", req.str("inviteCode"));
            return code == null ? Reply.error(BAD_PARAM, "推荐码不存在") : Reply.ok(code);
        });
        server.route(HttpUri.GET_RECOM_CODE_BY_SERIAL_NO, false, req -> {
            JsonObject pos = state.find("posRecomCodes", "serialNo", req.str("serialNo"));
            return pos == null ? Reply.error(BAD_PARAM, "该设备没有推荐码") : Reply.ok(str(pos, "inviteCode"));
        });
        server.route(HttpUri.LOAD_AREA_CODE_LIST, false, req -> Reply.ok(state.list("areaCodeList")));
        server.route(HttpUri.SEND_VERIFY_CODE, false, req -> sendCode(state, req));
        server.route(HttpUri.REGISTER_SHOP, false, req -> registerShop(state, req));

        server.route(HttpUri.LOAD_DESK_AREA, true, req -> {
            String shopId = shopOf(state, req);
            JsonArray areas = new JsonArray();
            for (JsonElement e : state.list("shopAreas")) {
                if (str(e.getAsJsonObject(), "shopId").equals(shopId)) {
                    areas.add(e);
                }
            }
            return Reply.ok(areas);
        });
        server.route(HttpUri.SAVE_SHOP_AREA, true, req -> saveArea(state, req));
        server.route(HttpUri.DELETE_SHOP_AREA, true, req -> {
            JsonObject area = state.find("shopAreas", "areaId", req.str("areaId"));
            if (area == null || !ShopHandlers.mayWorkIn(state, ShopHandlers.user(state, req), str(area, "shopId"))) {
                return Reply.error(BAD_PARAM, "区域不存在");
            }
            if (area.get("tableNum").getAsInt() > 0) {
                return Reply.error(BAD_PARAM, "该区域下还有桌台，不能删除");
            }
            synchronized (state) {
                state.list("shopAreas").remove(area);
            }
            return Reply.ok(null);
        });

        server.route(HttpUri.SP_PRODUCT_TYPE_LIST_WITH_COUNT, true, req -> {
            String shopId = shopOf(state, req);
            JsonArray types = new JsonArray();
            for (JsonElement e : state.list("spProductTypes")) {
                JsonObject type = e.getAsJsonObject();
                if (str(type, "shopId").equals(shopId)) {
                    JsonObject item = type.deepCopy();
                    item.addProperty("goodsCount", count(state, shopId, str(type, "typeId")));
                    types.add(item);
                }
            }
            return Reply.ok(types);
        });
        server.route(HttpUri.SP_PRODUCT_LIST, true, req -> {
            String shopId = shopOf(state, req);
            boolean onlyMust = req.bool("queryOnlyMustGoods");
            JsonArray all = new JsonArray();
            for (JsonElement e : state.list("spProducts")) {
                JsonObject product = e.getAsJsonObject();
                if (str(product, "shopId").equals(shopId) && (!onlyMust || product.get("mustGoods").getAsBoolean())) {
                    all.add(product);
                }
            }
            int size = Math.max(1, Integer.parseInt(req.str("pageCount")));
            int from = (Math.max(1, Integer.parseInt(req.str("pageIndex"))) - 1) * size;
            JsonArray page = new JsonArray();
            for (int i = from; i < Math.min(all.size(), from + size); i++) {
                page.add(all.get(i));
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("total", all.size());
            answer.add("list", page);
            return Reply.ok(answer);
        });
        server.route(HttpUri.BATCH_CHANGE_SELL_TIME, true, req -> {
            JsonArray goodsIds = req.body.getAsJsonArray("goodsIds");
            JsonArray times = req.body.getAsJsonArray("sellTimes");
            if (goodsIds == null || goodsIds.size() == 0 || times == null || times.size() == 0 || times.size() > 3) {
                return Reply.error(BAD_PARAM, "请选择商品和1至3个销售时段");
            }
            for (JsonElement id : goodsIds) {
                JsonObject product = state.find("spProducts", "goodsId", id.getAsString());
                if (product == null || !str(product, "shopId").equals(req.session.shopId)) {
                    return Reply.error(BAD_PARAM, "商品不存在: " + id.getAsString());
                }
            }
            for (JsonElement id : goodsIds) {
                JsonObject product = state.find("spProducts", "goodsId", id.getAsString());
                product.add("sellTimes", times.deepCopy());
                product.addProperty("sellTimeOverDay", req.bool("isOverDay"));
            }
            return Reply.ok(null);
        });

        server.route(HttpUri.LOAD_KSMD_CODE_LIST, true, req -> {
            JsonArray codes = new JsonArray();
            for (JsonElement e : state.list("quickPayCodes")) {
                if (str(e.getAsJsonObject(), "shopId").equals(req.session.shopId)) {
                    codes.add(e);
                }
            }
            return Reply.ok(codes);
        });
        server.route(HttpUri.GET_TABLE_QR_CODE_URL, true, req -> {
            if ("0".equals(req.str("tableId"))) {
                return Reply.ok(str(state.seed, "qrCodeBaseUrl") + "collect?type=" + req.str("type") + "&shopId=" + req.session.shopId);
            }
            JsonObject code = state.find("quickPayCodes", "tableId", req.str("tableId"));
            return code == null ? Reply.error(BAD_PARAM, "台卡不存在") : Reply.ok(str(code, "qrCodeUrl"));
        });
        server.route(HttpUri.IS_IN_WHITE, true, req -> Reply.ok(inWhite(state, req)));
        server.route(HttpUri.BIND_TABLE_CODE, true, req -> {
            String code = req.str("code");
            if (code.isEmpty()) {
                return Reply.error(BAD_PARAM, "台卡码为空");
            }
            if (!inWhite(state, req)) {
                return Reply.error(BAD_PARAM, "该商户不是使用新版小程序的商户，无法绑定。");
            }
            if (state.find("quickPayCodes", "code", code) != null) {
                return Reply.error(BAD_PARAM, "该台卡已绑定");
            }
            synchronized (state) {
                JsonArray codes = state.list("quickPayCodes");
                JsonObject bound = new JsonObject();
                bound.addProperty("tableId", nextId(codes, "tableId", 500));
                bound.addProperty("shopId", Long.parseLong(req.session.shopId));
                bound.addProperty("tableNm", "快速买单码" + (codes.size() + 1));
                bound.addProperty("code", code);
                bound.addProperty("qrCodeUrl", str(state.seed, "qrCodeBaseUrl") + code);
                codes.add(bound);
            }
            return Reply.ok(null);
        });
        server.route(HttpUri.SHOP_CASHIER_LIST, true, req -> {
            JsonArray cashiers = new JsonArray();
            for (JsonElement e : state.list("users")) {
                JsonObject user = e.getAsJsonObject();
                if (str(user, "shopId").equals(req.session.shopId)) {
                    JsonObject cashier = new JsonObject();
                    cashier.addProperty("cashierId", str(user, "account"));
                    cashier.addProperty("cashierName", str(user, "userName"));
                    cashier.addProperty("employeeCommission", "0");
                    cashiers.add(cashier);
                }
            }
            return Reply.ok(cashiers);
        });
    }

    /** The shop a call names, when the user works there; else the user's current shop. */
    private static String shopOf(ServerState state, StubServer.Request req) {
        String shopId = req.str("shopId");
        JsonObject user = ShopHandlers.user(state, req);
        return state.find("shops", "shopId", shopId) != null && ShopHandlers.mayWorkIn(state, user, shopId)
                ? shopId : req.session.shopId;
    }

    private static boolean inWhite(ServerState state, StubServer.Request req) {
        return state.list("whiteListMchnts").contains(new JsonPrimitive(str(ShopHandlers.user(state, req), "mchntCd")));
    }

    private static int count(ServerState state, String shopId, String typeId) {
        int n = 0;
        for (JsonElement e : state.list("spProducts")) {
            JsonObject product = e.getAsJsonObject();
            n += str(product, "shopId").equals(shopId) && str(product, "typeId").equals(typeId) ? 1 : 0;
        }
        return n;
    }

    private static long nextId(JsonArray list, String field, long floor) {
        long max = floor;
        for (JsonElement e : list) {
            max = Math.max(max, e.getAsJsonObject().get(field).getAsLong());
        }
        return max + 1;
    }

    /** The full number a code goes to: the calling code in front, except for 86 (China). */
    private static String fullAccount(String account, String areaCode) {
        return areaCode.isEmpty() || "86".equals(areaCode) ? account : areaCode + account;
    }

    private static Reply sendCode(ServerState state, StubServer.Request req) {
        String account = req.str("account");
        if (account.isEmpty()) {
            return Reply.error(BAD_PARAM, "手机号或邮箱为空");
        }
        if (!req.bool("isEmail") && req.str("captchaVerifyParam").isEmpty()) {
            return Reply.error(BAD_PARAM, "请先完成滑块验证");
        }
        String to = req.bool("isEmail") ? account : fullAccount(account, req.str("areaCode"));
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        JsonObject sent = new JsonObject();
        sent.addProperty("bizId", UUID.randomUUID().toString().replace("-", ""));
        sent.addProperty("account", to);
        sent.addProperty("code", code);
        synchronized (state) {
            state.list("verifyCodes").add(sent);
        }
        outbox(state, to, "您的验证码是" + code);
        return Reply.ok(str(sent, "bizId"));
    }

    private static Reply registerShop(ServerState state, StubServer.Request req) {
        String account = req.str("mobile").isEmpty() ? req.str("email") : req.str("mobile");
        if (req.str("mchntName").isEmpty() || account.isEmpty()) {
            return Reply.error(BAD_PARAM, "门店名称和手机号(邮箱)不能为空");
        }
        JsonObject invite = state.find("inviteCodes", "inviteCode", req.str("inviteCode"));
        if (invite == null || !str(invite, "userId").equals(req.str("userId"))) {
            return Reply.error(BAD_PARAM, "推荐码不存在");
        }
        JsonObject sent = state.find("verifyCodes", "bizId", req.str("bizId"));
        if (sent == null || !str(sent, "account").equals(account) || !str(sent, "code").equals(req.str("authCode"))) {
            return Reply.error(BAD_PARAM, "验证码错误");
        }
        String password = String.format("%06d", RANDOM.nextInt(1_000_000));
        JsonObject answer = new JsonObject();
        synchronized (state) {
            if (state.find("users", "account", account) != null) {
                return Reply.error(BAD_PARAM, "该账号已注册");
            }
            state.list("verifyCodes").remove(sent);
            String mchntCd = String.format("M%04d", state.list("merchants").size() + 1);
            JsonObject mchnt = new JsonObject();
            mchnt.addProperty("mchntCd", mchntCd);
            mchnt.addProperty("mchntName", req.str("mchntName"));
            mchnt.addProperty("moneySymbol", "¥");
            mchnt.addProperty("abroadMchntFlag", "cn".equalsIgnoreCase(req.str("country")) ? "0" : "1");
            mchnt.addProperty("goodsTypeLimit", "0");
            mchnt.addProperty("merType", "NORMAL");
            mchnt.addProperty("inviteCode", req.str("inviteCode"));
            state.list("merchants").add(mchnt);
            JsonObject shop = new JsonObject();
            long shopId = nextId(state.list("shops"), "shopId", 1000);
            shop.addProperty("shopId", shopId);
            shop.addProperty("mchntCd", mchntCd);
            shop.addProperty("shopName", req.str("mchntName"));
            shop.addProperty("busiType", busiType(req.str("busiModel")));
            shop.addProperty("busiModel", req.str("busiModel"));
            shop.addProperty("country", req.str("country"));
            state.list("shops").add(shop);
            JsonObject owner = new JsonObject();
            owner.addProperty("account", account);
            owner.addProperty("pwd", md5(password));
            owner.addProperty("userName", req.str("mchntName"));
            owner.addProperty("roleType", "01");
            owner.addProperty("mchntCd", mchntCd);
            owner.addProperty("shopId", 0);
            state.list("users").add(owner);
            answer.addProperty("mchntCd", mchntCd);
            answer.addProperty("shopId", shopId);
            answer.addProperty("loginCode", account);
            answer.addProperty("bizId", req.str("bizId"));
        }
        outbox(state, account, "门店注册成功，登录账号" + account + "，初始密码" + password);
        return Reply.ok(answer);
    }

    /** busiModel of registration to the shop's business type (01 fast food, 02 desk, 03 retail, 04 bar). */
    private static String busiType(String busiModel) {
        switch (busiModel) {
            case "2":
                return "02";
            case "3":
                return "04";
            case "5":
            case "14":
                return "03";
            default:
                return "01";
        }
    }

    private static Reply saveArea(ServerState state, StubServer.Request req) {
        String areaName = req.str("areaName");
        if (areaName.isEmpty()) {
            return Reply.error(BAD_PARAM, "区域名称不能为空");
        }
        String shopId = shopOf(state, req);
        synchronized (state) {
            JsonArray areas = state.list("shopAreas");
            JsonObject area;
            if ("0".equals(req.str("areaId"))) {
                area = new JsonObject();
                area.addProperty("areaId", nextId(areas, "areaId", 0));
                area.addProperty("shopId", Long.parseLong(shopId));
                area.addProperty("tableNum", 0);
                areas.add(area);
            } else {
                area = state.find("shopAreas", "areaId", req.str("areaId"));
                if (area == null || !str(area, "shopId").equals(shopId)) {
                    return Reply.error(BAD_PARAM, "区域不存在");
                }
            }
            area.addProperty("areaName", areaName);
            area.addProperty("areaSn", Long.parseLong(req.str("areaSn")));
            area.addProperty("minCostAmt", Long.parseLong(req.str("minCostAmt")));
            area.add("goodList", pick(state, "spProducts", "goodsId", req.str("goodsIds"), "goodsName"));
            area.add("typeList", pick(state, "spProductTypes", "typeId", req.str("typeIds"), "typeName"));
        }
        return Reply.ok(null);
    }

    /** The {id, name} of each comma-separated id found in the list. */
    private static JsonArray pick(ServerState state, String list, String idField, String ids, String nameField) {
        JsonArray picked = new JsonArray();
        for (String id : ids.split(",")) {
            JsonObject item = id.isEmpty() ? null : state.find(list, idField, id);
            if (item != null) {
                JsonObject choice = new JsonObject();
                choice.add(idField, item.get(idField));
                choice.add(nameField, item.get(nameField));
                picked.add(choice);
            }
        }
        return picked;
    }

    private static void outbox(ServerState state, String to, String text) {
        JsonObject message = new JsonObject();
        message.addProperty("to", to);
        message.addProperty("text", text);
        synchronized (state) {
            state.list("outbox").add(message);
        }
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
