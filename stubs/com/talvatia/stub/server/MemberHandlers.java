package com.talvatia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talvatia.pay.saas.http.HttpUri;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static com.talvatia.stub.server.AppHandlers.str;
import static com.talvatia.stub.server.StubServer.BAD_PARAM;
import static com.talvatia.stub.server.StubServer.Reply;

/**
 * Backend stand-in: the merchant's members (query, registration, levels), their recharge rules,
 * the shop's promoters and pay types, recharges, and the card payments made through the POS app.
 * A recharge paid in cash or by another of the shop's pay types is credited at once; one paid by
 * a scanned code waits for its payer ("000001"), who pays when the recharge is next queried,
 * unless it has waited longer than rechargeTimeoutSeconds ("100036").
 */
final class MemberHandlers {
    static final String RECHARGE_WAITING = "000001";
    static final String RECHARGE_TIMEOUT = "100036";

    private MemberHandlers() {
    }

    static void register(StubServer server, ServerState state) {
        // recharges by mchntOrderNo, card payments by payOrderNo
        Map<String, JsonObject> recharges = new ConcurrentHashMap<>();
        Map<String, JsonObject> callPays = new ConcurrentHashMap<>();
        server.route(HttpUri.QUERY_CUSTOMER, true, req -> {
            String content = req.str("queryContent").trim();
            if (content.isEmpty()) {
                return Reply.error(BAD_PARAM, "请输入手机号或会员卡号");
            }
            JsonArray found = new JsonArray();
            synchronized (state) {
                for (JsonElement e : merchantList(state, req, "members")) {
                    JsonObject member = e.getAsJsonObject();
                    for (String key : new String[]{"phone", "offlineCardNo", "preCardNo", "memberNo"}) {
                        if (content.equals(str(member, key))) {
                            JsonObject copy = member.deepCopy();
                            copy.remove("pwd");
                            found.add(copy);
                            break;
                        }
                    }
                }
            }
            return Reply.ok(found);
        });
        server.route(HttpUri.GET_MER_RULE, true, req -> {
            if (member(state, req, req.str("openId")) == null) {
                return Reply.error(BAD_PARAM, "会员不存在");
            }
            return Reply.ok(merchantList(state, req, "rechargeRules"));
        });
        server.route(HttpUri.SHOP_PROMOTER_LIST, true, req -> {
            JsonArray promoters = new JsonArray();
            for (JsonElement e : state.list("promoters")) {
                if (str(e.getAsJsonObject(), "shopId").equals(req.session.shopId)) {
                    promoters.add(e);
                }
            }
            return Reply.ok(promoters);
        });
        server.route(HttpUri.PAY_TYPE_LIST, true, req -> Reply.ok(state.list("payTypes")));
        server.route(HttpUri.DISCOUNT_LIST, true, req -> Reply.ok(state.list("discountRules")));
        server.route(HttpUri.MEMBER_LEVEL_LIST, true, req -> Reply.ok(merchantList(state, req, "memberLevels")));
        server.route(HttpUri.RECHARGE_PAY, true, req -> recharge(state, req, recharges));
        server.route(HttpUri.RECHARGE_QUERY, true, req -> {
            JsonObject order = recharges.get(req.str("mchntOrderNo"));
            if (order == null || !str(order, "openId").equals(req.str("openId"))) {
                return Reply.error(BAD_PARAM, "充值订单不存在");
            }
            synchronized (state) {
                if ("waiting".equals(str(order, "state"))) {
                    long waited = System.currentTimeMillis() - order.get("created").getAsLong();
                    if (waited > state.seed.get("rechargeTimeoutSeconds").getAsLong() * 1000) {
                        order.addProperty("state", "closed");
                    } else {
                        credit(state, order);
                    }
                }
                return "closed".equals(str(order, "state"))
                        ? Reply.error(RECHARGE_TIMEOUT, "充值超时，请重新充值") : Reply.ok(order.get("result"));
            }
        });
        server.route(HttpUri.REGISTER_CUSTOMER, true, req -> register(state, req));
        server.route(HttpUri.SYNC_CALL_PAY_ORDER, true, req -> {
            String payOrderNo = req.str("payOrderNo");
            if (payOrderNo.isEmpty() || req.str("orderNo").isEmpty() || num(req, "amt") <= 0) {
                return Reply.error(BAD_PARAM, "收款订单信息不完整");
            }
            JsonObject pay = req.body.deepCopy();
            pay.addProperty("paid", false);
            callPays.put(payOrderNo, pay);
            JsonObject answer = new JsonObject();
            String mchntCd = str(ShopHandlers.user(state, req), "mchntCd");
            answer.addProperty("cupassMchntCd", str(state.seed.getAsJsonObject("callPayMerchants"), mchntCd));
            return Reply.ok(answer);
        });
        server.route(HttpUri.MEMBER_PAY, true, req -> {
            synchronized (state) {
                JsonObject order = OrderingHandlers.unpaidOrder(state, req);
                JsonObject member = member(state, req, req.str("openId"));
                if (order == null || member == null) {
                    return Reply.error(BAD_PARAM, order == null ? "订单不存在或已支付" : "会员不存在");
                }
                // the member's stored value ("YFK") pays the order's amount after its discounts
                if ("YFK".equals(req.str("payType"))) {
                    long amt = order.get("cashierDisAmt").getAsLong();
                    if (member.get("balance").getAsLong() < amt) {
                        return Reply.error(BAD_PARAM, "会员余额不足");
                    }
                    member.addProperty("balance", member.get("balance").getAsLong() - amt);
                }
                return Reply.ok(OrderingHandlers.pay(state, order, req.str("payType"), req.str("openId")));
            }
        });
        // the card network: the POS app took the card payment (payOrderNo, amt); an order it pays is paid by card
        server.network("fzgpos/paid", req -> {
            for (JsonObject pay : callPays.values()) {
                if (str(pay, "payOrderNo").equalsIgnoreCase(req.str("payOrderNo")) && str(pay, "amt").equals(req.str("amt"))) {
                    pay.addProperty("paid", true);
                    synchronized (state) {
                        JsonObject order = state.find("orders", "orderNo", str(pay, "orderNo"));
                        if (order != null && ("01".equals(str(order, "orderState")) || "88".equals(str(order, "orderState")))) {
                            OrderingHandlers.pay(state, order, "BRUSHCARD", "");
                        }
                    }
                    return Reply.ok(pay);
                }
            }
            return Reply.error(BAD_PARAM, "收款订单不存在");
        });
        server.route(HttpUri.QUERY_CALL_PAY_ORDER, true, req -> {
            JsonObject pay = callPays.get(req.str("payOrderNo"));
            if (pay == null) {
                return Reply.error(BAD_PARAM, "收款订单不存在");
            }
            return pay.get("paid").getAsBoolean() ? Reply.ok(pay) : Reply.error(RECHARGE_WAITING, "收款未完成");
        });
    }

    /**
     * Prices the recharge by its rule: a fixed rule's own amounts, a proportional rule's free money
     * and points for the amount paid, or the amounts sent for a rule of the cashier's own.
     */
    private static Reply recharge(ServerState state, StubServer.Request req, Map<String, JsonObject> recharges) {
        synchronized (state) {
            JsonObject member = member(state, req, req.str("openId"));
            if (member == null) {
                return Reply.error(BAD_PARAM, "会员不存在");
            }
            JsonObject rule = null;
            for (JsonElement e : merchantList(state, req, "rechargeRules")) {
                if (str(e.getAsJsonObject(), "id").equals(String.valueOf(num(req, "ruleId")))) {
                    rule = e.getAsJsonObject();
                }
            }
            if (rule == null) {
                return Reply.error(BAD_PARAM, "充值规则不存在");
            }
            String mchntOrderNo = req.str("mchntOrderNo");
            if (mchntOrderNo.isEmpty() || recharges.containsKey(mchntOrderNo)) {
                return Reply.error(BAD_PARAM, "充值订单号为空或重复");
            }
            long charge;
            long free;
            long point;
            long ruleCharge = rule.get("charge").getAsLong();
            switch (str(rule, "ruleType")) {
                case "01":
                    charge = ruleCharge;
                    free = rule.get("free").getAsLong();
                    point = rule.get("freePoint").getAsLong();
                    break;
                case "02":
                    charge = num(req, "chargeAmt");
                    free = ruleCharge <= 0 ? 0 : charge * rule.get("free").getAsLong() / ruleCharge;
                    point = ruleCharge <= 0 ? 0 : charge * rule.get("freePoint").getAsLong() / ruleCharge;
                    break;
                default:
                    charge = num(req, "chargeAmt");
                    free = num(req, "freeAmt");
                    point = num(req, "freePoint");
            }
            if (charge <= 0) {
                return Reply.error(BAD_PARAM, "充值金额必须大于0");
            }
            String barCode = req.str("barCode");
            String payName = barCode.isEmpty() ? payName(state, req.str("payType")) : scanPayName(barCode);
            if (payName == null) {
                return Reply.error(BAD_PARAM, "不支持的支付方式");
            }
            JsonObject order = new JsonObject();
            order.addProperty("openId", str(member, "openId"));
            order.addProperty("charge", charge);
            order.addProperty("free", free);
            order.addProperty("freePoint", point);
            order.addProperty("payName", payName);
            order.addProperty("promoterNo", req.str("promoterNo"));
            order.addProperty("created", System.currentTimeMillis());
            order.addProperty("state", "waiting");
            recharges.put(mchntOrderNo, order);
            if (!barCode.isEmpty()) {
                return Reply.error(RECHARGE_WAITING, "用户支付中，请稍候");
            }
            credit(state, order);
            return Reply.ok(order.get("result"));
        }
    }

    /** Adds the recharge to the member's balance and points; the answer goes in "result". */
    private static void credit(ServerState state, JsonObject order) {
        JsonObject member = state.find("members", "openId", str(order, "openId"));
        long balance = member.get("balance").getAsLong() + order.get("charge").getAsLong() + order.get("free").getAsLong();
        member.addProperty("balance", balance);
        member.addProperty("totalPoint", member.get("totalPoint").getAsLong() + order.get("freePoint").getAsLong());
        JsonObject result = new JsonObject();
        result.addProperty("balance", balance);
        result.addProperty("payName", str(order, "payName"));
        result.addProperty("payTime", now());
        order.add("result", result);
        order.addProperty("state", "paid");
    }

    private static Reply register(ServerState state, StubServer.Request req) {
        String phone = req.str("phone");
        String cardNo = req.str("offlineCardNo");
        if (phone.isEmpty() && cardNo.isEmpty()) {
            return Reply.error(BAD_PARAM, "实体卡号/手机号必须填写一个");
        }
        if (req.str("userName").isEmpty()) {
            return Reply.error(BAD_PARAM, "请输入会员姓名");
        }
        String mchntCd = str(ShopHandlers.user(state, req), "mchntCd");
        synchronized (state) {
            JsonObject level = null;
            for (JsonElement e : merchantList(state, req, "memberLevels")) {
                if (str(e.getAsJsonObject(), "levelValue").equals(String.valueOf(num(req, "levelValue")))) {
                    level = e.getAsJsonObject();
                }
            }
            if (level == null) {
                return Reply.error(BAD_PARAM, "会员等级不存在");
            }
            for (JsonElement e : merchantList(state, req, "members")) {
                JsonObject other = e.getAsJsonObject();
                if (!phone.isEmpty() && phone.equals(str(other, "phone"))) {
                    return Reply.error(BAD_PARAM, "该手机号已注册会员");
                }
                if (!cardNo.isEmpty() && cardNo.equals(str(other, "offlineCardNo"))) {
                    return Reply.error(BAD_PARAM, "该实体卡号已被使用");
                }
            }
            int seq = state.list("members").size() + 1;
            JsonObject member = new JsonObject();
            member.addProperty("openId", String.format("OP%06d", seq));
            member.addProperty("memberNo", String.format("V%08d", seq));
            member.addProperty("mchntCd", mchntCd);
            member.addProperty("userName", req.str("userName"));
            member.addProperty("phone", phone);
            member.addProperty("offlineCardNo", cardNo);
            member.addProperty("sex", req.str("sex"));
            member.addProperty("userBirth", req.str("userbirth"));
            member.addProperty("levelValue", str(level, "levelValue"));
            member.addProperty("levelName", str(level, "levelName"));
            member.addProperty("experience", num(req, "experience"));
            member.addProperty("balance", 0);
            member.addProperty("totalPoint", 0);
            member.addProperty("registTime", now());
            member.addProperty("pwdFlag", req.str("pwd").isEmpty() ? "00" : "01");
            member.addProperty("pwd", req.str("pwd").isEmpty() ? "" : md5(req.str("pwd")));
            state.list("members").add(member);
            return new Reply(StubServer.OK, "注册成功", str(member, "memberNo"));
        }
    }

    /** The seed list's entries of the logged-in user's merchant. */
    private static JsonArray merchantList(ServerState state, StubServer.Request req, String list) {
        String mchntCd = str(ShopHandlers.user(state, req), "mchntCd");
        JsonArray own = new JsonArray();
        for (JsonElement e : state.list(list)) {
            if (str(e.getAsJsonObject(), "mchntCd").equals(mchntCd)) {
                own.add(e);
            }
        }
        return own;
    }

    private static JsonObject member(ServerState state, StubServer.Request req, String openId) {
        for (JsonElement e : merchantList(state, req, "members")) {
            if (str(e.getAsJsonObject(), "openId").equals(openId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The name of one of the shop's pay types, or null when the shop has no such type. */
    private static String payName(ServerState state, String payId) {
        JsonObject payType = state.find("payTypes", "payId", payId);
        return payType == null ? null : str(payType, "payName");
    }

    /** Pay codes of WeChat start 10-15, of Alipay 25-30. */
    private static String scanPayName(String code) {
        int head = code.length() < 2 || !Character.isDigit(code.charAt(0)) || !Character.isDigit(code.charAt(1))
                ? 0 : Integer.parseInt(code.substring(0, 2));
        return head >= 10 && head <= 15 ? "微信支付" : head >= 25 && head <= 30 ? "支付宝" : "扫码支付";
    }

    private static long num(StubServer.Request req, String key) {
        String value = req.str(key);
        return value.isEmpty() ? 0 : new BigDecimal(value).longValue();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
