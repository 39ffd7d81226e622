package com.talvatia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talvatia.pay.saas.http.HttpUri;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static com.talvatia.stub.server.AppHandlers.str;
import static com.talvatia.stub.server.StubServer.BAD_PARAM;
import static com.talvatia.stub.server.StubServer.Reply;

/**
 * Backend stand-in: ordering. The shop's product types, products and table menus, its areas and
 * tables (open with the menus, dining time, remark and opener; state, cancel), creating an order
 * priced from the shop's products and paying it.
 */
final class OrderingHandlers {

    /** The table is no longer in the state the terminal saw: it must reload it. */
    static final String DESK_STATE_CHANGED = "600002";

    private OrderingHandlers() {
    }

    static void register(StubServer server, ServerState state) {
        server.route(HttpUri.GOODS_TYPE_LIST, true, req -> Reply.ok(ofShop(state, "goodsTypes", req)));
        server.route(HttpUri.GOODS_LIST, true, req -> Reply.ok(ofShop(state, "goods", req)));
        server.route(HttpUri.LEVEL_PRODUCT_LIST, true, req -> Reply.ok(ofShop(state, "levelProducts", req)));
        server.route(HttpUri.DESK_LIST, true, req -> {
            JsonObject answer = new JsonObject();
            answer.add("areaList", ofShop(state, "deskAreas", req));
            answer.add("deskList", ofShop(state, "desks", req));
            return Reply.ok(answer);
        });
        server.route(HttpUri.DESK_STATE, true, req -> {
            JsonObject desk = desk(state, req);
            return desk == null ? Reply.error(BAD_PARAM, "桌台不存在") : Reply.ok(desk);
        });
        server.route(HttpUri.DESK_OPEN, true, req -> {
            synchronized (state) {
                JsonObject desk = desk(state, req);
                if (desk == null) {
                    return Reply.error(BAD_PARAM, "桌台不存在");
                }
                if (!"00".equals(str(desk, "tableState"))) {
                    return Reply.error(DESK_STATE_CHANGED, "桌台状态已变更");
                }
                long guests = req.body.get("curSeatNum").getAsLong();
                if (guests <= 0) {
                    return Reply.error(BAD_PARAM, "用餐人数有误");
                }
                desk.addProperty("tableState", "01");
                desk.addProperty("curSeatNum", guests);
                desk.addProperty("openTm", req.str("openTm"));
                for (String key : new String[]{"openMenus", "diningTime", "openRemark", "openPersonId"}) {
                    desk.add(key, req.body.get(key));
                }
                return Reply.ok(desk);
            }
        });
        server.route(HttpUri.DESK_CANCEL, true, req -> {
            synchronized (state) {
                JsonObject desk = desk(state, req);
                if (desk == null) {
                    return Reply.error(BAD_PARAM, "桌台不存在");
                }
                if (!"01".equals(str(desk, "tableState"))) {
                    return Reply.error(DESK_STATE_CHANGED, "桌台状态已变更");
                }
                if (req.str("reason").isEmpty()) {
                    return Reply.error(BAD_PARAM, "请选择撤台原因");
                }
                desk.addProperty("tableState", "00");
                desk.addProperty("curSeatNum", 0);
                desk.addProperty("openTm", "");
                desk.addProperty("cancelReason", req.str("reason"));
                return Reply.ok(desk);
            }
        });
        server.route(HttpUri.SAAS_CREATE_ORDER, true, req -> createOrder(state, req));
        server.route(HttpUri.ORDER_PAY, true, req -> {
            synchronized (state) {
                JsonObject order = unpaidOrder(state, req);
                if (order == null) {
                    return Reply.error(BAD_PARAM, "订单不存在或已支付");
                }
                String payType = req.str("payType");
                if (payType.isEmpty() || "scte".equals(payType) && !req.str("authCode").matches("(1[0-5]|2[5-9]|30)\\d{14,22}")) {
                    return Reply.error(BAD_PARAM, payType.isEmpty() ? "请选择支付方式" : "付款码有误");
                }
                return Reply.ok(pay(state, order, payType, req.str("openId")));
            }
        });
    }

    /** The caller's shop's order of the orderNo sent, while it waits for payment ("01", "88"); else null. */
    static JsonObject unpaidOrder(ServerState state, StubServer.Request req) {
        JsonObject order = state.find("orders", "orderNo", req.str("orderNo"));
        return order != null && str(order, "shopId").equals(req.session.shopId)
                && ("01".equals(str(order, "orderState")) || "88".equals(str(order, "orderState"))) ? order : null;
    }

    /**
     * Marks the order paid ("02") by the pay type, for the member of the openId if any, its amount
     * due paid and recorded as its payment (orderPayList). A table's order frees its table, or leaves it to be cleared ("04") where the shop
     * does not clear tables itself (autoClearDesk).
     */
    static JsonObject pay(ServerState state, JsonObject order, String payType, String openId) {
        order.addProperty("orderState", "02");
        order.addProperty("payType", payType);
        order.addProperty("payAmt", order.get("cashierDisAmt").getAsLong());
        // a credit ("account") order is paid later by the account
        order.addProperty("isAccountOrder", "account".equals(payType) ? "1" : "0");
        order.addProperty("openId", openId);
        order.addProperty("payTm", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        JsonObject payment = new JsonObject();
        payment.addProperty("paySsn", "P" + str(order, "orderNo"));
        payment.addProperty("payType", payType);
        payment.addProperty("payAmt", order.get("payAmt").getAsLong());
        payment.addProperty("payState", "01");
        payment.addProperty("tradeType", "01");
        JsonArray payments = new JsonArray();
        payments.add(payment);
        order.add("orderPayList", payments);
        JsonObject desk = table(state, str(order, "shopId"), str(order, "tableTalvatiaId"));
        if ("1".equals(str(order, "isMealOrder")) && desk != null) {
            desk.addProperty("tableState", "true".equals(str(state.find("shops", "shopId", str(order, "shopId")), "autoClearDesk")) ? "00" : "04");
            desk.addProperty("curSeatNum", 0);
            desk.addProperty("orderNo", 0);
        }
        return order;
    }

    /**
     * The checkout's discounts sent come off what is to be paid. A checkout that states what it
     * takes (cashReceivedAmt) is recorded with its amounts: the amount due (cashierDisAmt), the
     * order's amount (orderDisAmt) and the amount received, and what its discounts (by their names)
     * took off the order's amount (fullOrderDisAmt, cashierDisName).
     */
    private static void discount(JsonObject order, StubServer.Request req) {
        long disAmt = 0;
        JsonArray discounts = req.body.has("cashierDisList") ? req.body.getAsJsonArray("cashierDisList") : new JsonArray();
        StringBuilder names = new StringBuilder();
        for (JsonElement e : discounts) {
            disAmt += e.getAsJsonObject().get("cashierDiscountAmt").getAsLong();
            names.append(names.length() == 0 ? "" : "、").append(str(e.getAsJsonObject(), "cashierDiscountName"));
        }
        order.add("cashierDisList", discounts);
        order.addProperty("cashierDisAmt", Math.max(0, order.get("payAmt").getAsLong() - disAmt));
        if (req.body.has("cashReceivedAmt") && req.body.get("cashReceivedAmt").getAsLong() > 0) {
            for (String key : new String[]{"cashierDisAmt", "orderDisAmt", "cashReceivedAmt"}) {
                order.addProperty(key, req.body.get(key).getAsLong());
            }
            order.addProperty("fullOrderDisAmt", order.get("orderDisAmt").getAsLong() - order.get("cashierDisAmt").getAsLong());
            order.addProperty("cashierDisName", names.toString());
        }
    }

    /** The shop's next pickup number: four digits, one past the highest of its orders'. */
    private static String nextMealCode(ServerState state, String shopId) {
        int last = 0;
        for (JsonElement e : state.list("orders")) {
            String code = str(e.getAsJsonObject(), "mealCode");
            if (str(e.getAsJsonObject(), "shopId").equals(shopId) && code.matches("\\d{1,9}")) {
                last = Math.max(last, Integer.parseInt(code));
            }
        }
        return String.format(Locale.CHINA, "%04d", last + 1);
    }

    /** The seed list's entries of the caller's shop. */
    private static JsonArray ofShop(ServerState state, String list, StubServer.Request req) {
        JsonArray answer = new JsonArray();
        for (JsonElement e : state.list(list)) {
            if (str(e.getAsJsonObject(), "shopId").equals(req.session.shopId)) {
                answer.add(e);
            }
        }
        return answer;
    }

    private static JsonObject desk(ServerState state, StubServer.Request req) {
        return table(state, req.session.shopId, req.str("termId"));
    }

    /** The shop's table of the termId, or null. */
    private static JsonObject table(ServerState state, String shopId, String termId) {
        for (JsonElement e : state.list("desks")) {
            if (str(e.getAsJsonObject(), "shopId").equals(shopId) && str(e.getAsJsonObject(), "termId").equals(termId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Prices each line from the shop's product (its price and selling price, times the count),
     * stores the order unpaid ("01") with the pickup number sent or the shop's next one; a table's order makes the table dining ("02"). With orderNo
     * the lines are added to that unpaid order instead, or, with no lines, its checkout's discounts
     * are taken.
     */
    private static Reply createOrder(ServerState state, StubServer.Request req) {
        JsonArray lines = req.body.has("detailList") ? req.body.getAsJsonArray("detailList") : new JsonArray();
        long addTo = req.body.has("orderNo") ? req.body.get("orderNo").getAsLong() : 0;
        if (lines.size() == 0 && addTo <= 0) {
            return Reply.error(BAD_PARAM, "订单没有商品");
        }
        synchronized (state) {
            JsonArray detailList = new JsonArray();
            long orderAmt = 0;
            long payAmt = 0;
            long detailNo = 1;
            for (JsonElement e : lines) {
                JsonObject line = e.getAsJsonObject();
                JsonObject goods = null;
                for (JsonElement g : ofShop(state, "goods", req)) {
                    if (g.getAsJsonObject().get("goodsId").getAsLong() == line.get("goodsId").getAsLong()) {
                        goods = g.getAsJsonObject();
                    }
                }
                double count = line.get("goodsNumber").getAsDouble();
                if (goods == null || count <= 0) {
                    return Reply.error(BAD_PARAM, "商品不存在或数量有误");
                }
                long totalAmt = Math.round(count * goods.get("price").getAsLong());
                long totalDisAmt = Math.round(count * goods.get("discountPrice").getAsLong());
                JsonObject detail = new JsonObject();
                detail.addProperty("detailNo", detailNo++);
                detail.addProperty("goodsId", goods.get("goodsId").getAsLong());
                detail.addProperty("goodsName", str(goods, "goodsName"));
                detail.addProperty("goodsNumber", count);
                detail.addProperty("totalAmt", totalAmt);
                detail.addProperty("totalDisAmt", totalDisAmt);
                detailList.add(detail);
                orderAmt += totalAmt;
                payAmt += totalDisAmt;
            }
            JsonArray orders = state.list("orders");
            JsonObject order = null;
            for (JsonElement e : orders) {
                if (addTo > 0 && e.getAsJsonObject().get("orderNo").getAsLong() == addTo) {
                    order = e.getAsJsonObject();
                }
            }
            if (addTo > 0 && (order == null || !"01".equals(str(order, "orderState")))) {
                return Reply.error(BAD_PARAM, "订单不存在或已结账");
            }
            if (order != null) {
                // dishes added to the table's order: its lines go on, its amounts grow
                JsonArray all = order.getAsJsonArray("detailList");
                for (JsonElement e : detailList) {
                    e.getAsJsonObject().addProperty("detailNo", all.size() + 1);
                    all.add(e);
                }
                order.addProperty("orderAmt", order.get("orderAmt").getAsLong() + orderAmt);
                order.addProperty("payAmt", order.get("payAmt").getAsLong() + payAmt);
                order.addProperty("goodsDisAmt", order.get("goodsDisAmt").getAsLong() + payAmt);
                order.addProperty("orderDisAmt", order.get("orderDisAmt").getAsLong() + payAmt);
                if (lines.size() == 0) {
                    discount(order, req);
                }
                return Reply.ok(order);
            }
            long orderNo = 100000000L;
            for (JsonElement e : orders) {
                orderNo = Math.max(orderNo, e.getAsJsonObject().get("orderNo").getAsLong());
            }
            orderNo++;
            order = new JsonObject();
            order.addProperty("orderNo", orderNo);
            order.addProperty("shopId", Long.parseLong(req.session.shopId));
            order.addProperty("orderState", "01");
            // made at the till, as the seed's till orders
            order.addProperty("channelType", "01");
            order.addProperty("mealCode", req.str("mealCode").isEmpty() ? nextMealCode(state, req.session.shopId) : req.str("mealCode"));
            order.addProperty("refundAmt", 0);
            order.addProperty("orderAmt", orderAmt);
            order.addProperty("payAmt", payAmt);
            order.addProperty("goodsDisAmt", payAmt);
            order.addProperty("orderDisAmt", payAmt);
            discount(order, req);
            order.addProperty("cashierId", req.str("orderCashierId").isEmpty() ? req.session.account : req.str("orderCashierId"));
            order.addProperty("userMemo", req.str("userMemo"));
            order.addProperty("accountMemo", req.str("accountMemo"));
            order.addProperty("isMealOrder", req.bool("mealOrder") ? "1" : "0");
            order.addProperty("tableTalvatiaId", req.str("tableTalvatiaId"));
            order.addProperty("tableTermName", req.str("tableTermName"));
            order.addProperty("guestsCount", req.body.has("guestsCount") ? req.body.get("guestsCount").getAsLong() : 0);
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
            order.addProperty("crtTm", now);
            order.addProperty("recUpdTm", now);
            order.add("detailList", detailList);
            if (req.bool("mealOrder")) {
                JsonObject desk = table(state, req.session.shopId, req.str("tableTalvatiaId"));
                if (desk == null || "00".equals(str(desk, "tableState"))) {
                    return Reply.error(DESK_STATE_CHANGED, "桌台未开台");
                }
                desk.addProperty("tableState", "02");
                desk.addProperty("orderNo", orderNo);
            }
            orders.add(order);
            return Reply.ok(order);
        }
    }
}
