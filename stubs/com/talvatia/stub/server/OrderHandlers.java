package com.talvatia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talvatia.pay.saas.http.HttpUri;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static com.talvatia.stub.server.AppHandlers.str;
import static com.talvatia.stub.server.StubServer.BAD_PARAM;
import static com.talvatia.stub.server.StubServer.NOT_LOGGED_IN;
import static com.talvatia.stub.server.StubServer.Reply;
import static com.talvatia.stub.server.StubServer.TERM_NOT_BOUND;

/**
 * Backend stand-in: the shops' orders (seed "orders", in the JSON the app reads) listed by the
 * app's filters, an order's detail, completing, refunding and reverse checkout; the shop's back
 * printers (seed "backPrinters"); the terminal's binding check. The order permissions (seed
 * "orderMenus") join the menus users get. A seed order's time is "ageMinutes" before the server
 * starts, so the seed always lies in the app's default date range.
 */
final class OrderHandlers {

    /** The order's state does not allow what was asked (refund, completing, reverse checkout). */
    static final String ORDER_STATE_REFUSED = "600003";
    /** The terminal is bound to another shop than the user's. */
    static final String TERM_OTHER_SHOP = "SAAS100002";

    private static final int PAGE_SIZE = 20;
    private static final List<String> IN_PROGRESS = Arrays.asList("01", "02", "03", "04", "88");
    private static final List<String> DONE = Arrays.asList("05", "06");
    private static final List<String> SCAN_PAY = Arrays.asList("WX", "ALI", "UNION");
    private static final List<String> MEMBER_PAY = Arrays.asList("VIP", "YFK");

    private OrderHandlers() {
    }

    static void register(StubServer server, ServerState state) {
        for (JsonElement menu : state.list("orderMenus")) {
            state.list("menus").add(menu);
        }
        long start = System.currentTimeMillis();
        for (JsonElement e : state.list("orders")) {
            JsonObject order = e.getAsJsonObject();
            if (order.has("ageMinutes")) {
                String time = time(start - order.remove("ageMinutes").getAsLong() * 60_000);
                order.addProperty("crtTm", time);
                order.addProperty("recUpdTm", time);
            }
        }
        server.route(HttpUri.ORDER_LIST, true, req -> {
            synchronized (state) {
                return state.isKey(req.appSn, req.str("key")) ? list(state, req) : Reply.error(NOT_LOGGED_IN, "设备密钥已失效，请重新获取");
            }
        });
        server.route(HttpUri.ORDER_INFO, true, req -> {
            synchronized (state) {
                JsonObject order = order(state, req, req.bool("isCheckShop"));
                return order == null ? Reply.error(BAD_PARAM, "订单不存在") : Reply.ok(order);
            }
        });
        server.route(HttpUri.ORDER_HANDLE, true, req -> {
            synchronized (state) {
                if (!state.isKey(req.appSn, req.str("key"))) {
                    return Reply.error(NOT_LOGGED_IN, "设备密钥已失效，请重新获取");
                }
                return complete(state, req);
            }
        });
        server.route(HttpUri.ORDER_REFUND, true, req -> {
            synchronized (state) {
                return refund(state, req);
            }
        });
        server.route(HttpUri.ORDER_ANTI_CHECKOUT, true, req -> {
            synchronized (state) {
                return antiCheckout(state, req);
            }
        });
        server.route(HttpUri.BACK_PRINTER_LIST, true, req -> {
            JsonArray printers = new JsonArray();
            for (JsonElement e : state.list("backPrinters")) {
                if (str(e.getAsJsonObject(), "shopId").equals(req.session.shopId)) {
                    printers.add(e);
                }
            }
            return Reply.ok(printers);
        });
        server.route(HttpUri.CHECK_TERM_BINDING, true, req -> {
            synchronized (state) {
                return checkBinding(state, req);
            }
        });
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    /** Whether the user may see the order: in the current shop, or (not checkShop) any of theirs. */
    private static boolean visible(ServerState state, StubServer.Request req, JsonObject order, boolean checkShop) {
        String shopId = str(order, "shopId");
        return checkShop ? shopId.equals(req.session.shopId) : ShopHandlers.mayWorkIn(state, ShopHandlers.user(state, req), shopId);
    }

    private static JsonObject order(ServerState state, StubServer.Request req, boolean checkShop) {
        JsonObject order = state.find("orders", "orderNo", req.str("orderNo"));
        return order != null && visible(state, req, order, checkShop) ? order : null;
    }

    private static Reply list(ServerState state, StubServer.Request req) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : state.list("orders")) {
            JsonObject order = e.getAsJsonObject();
            if (visible(state, req, order, "01".equals(req.str("queryOrderListType"))) && matches(req, order)) {
                found.add(order);
            }
        }
        found.sort((a, b) -> str(b, "crtTm").compareTo(str(a, "crtTm")));
        int page = Math.max(1, req.body.get("pageIndex").getAsInt());
        JsonArray answer = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) {
            answer.add(found.get(i));
        }
        return Reply.ok(answer);
    }

    private static boolean matches(StubServer.Request req, JsonObject order) {
        String crtTm = str(order, "crtTm");
        String state = str(order, "orderState");
        String payType = str(order, "payType");
        String channel = str(order, "channelType");
        String group = req.str("orderStateCoalition");
        String payGroup = req.str("payTypeCoalition");
        JsonElement channels = req.body.get("selectChannelTypeList");
        return (req.str("queryDateStart").isEmpty() || crtTm.compareTo(req.str("queryDateStart")) >= 0)
                && (req.str("queryDateEnd").isEmpty() || crtTm.compareTo(req.str("queryDateEnd")) <= 0)
                && str(order, "orderNo").contains(req.str("orderNo"))
                && (req.str("orderStatus").isEmpty() || state.equals(req.str("orderStatus")))
                && (!"1".equals(group) || IN_PROGRESS.contains(state))
                && (!"2".equals(group) || DONE.contains(state))
                && (!"3".equals(group) || "00".equals(state))
                && (!"1".equals(req.str("queryRefundApply")) || order.get("refundAmt").getAsLong() > 0 || order.has("orderRefundApply"))
                && (req.str("selectChannelType").isEmpty() || channel.equals(req.str("selectChannelType")))
                && (channels == null || !channels.isJsonArray() || channels.getAsJsonArray().size() == 0
                || channels.getAsJsonArray().toString().contains("\"" + channel + "\""))
                && (req.str("orderType").isEmpty() || str(order, "orderType").equals(req.str("orderType")))
                && (!"1".equals(req.str("selectOrderType")) || !"02".equals(str(order, "orderType")))
                && (req.str("payType").isEmpty() || payType.equals(req.str("payType")))
                && (!"1".equals(payGroup) || SCAN_PAY.contains(payType))
                && (!"2".equals(payGroup) || MEMBER_PAY.contains(payType))
                && (!"3".equals(payGroup) || !payType.isEmpty() && !SCAN_PAY.contains(payType) && !MEMBER_PAY.contains(payType))
                && (req.str("orderCasiherId").isEmpty() || str(order, "cashierId").equals(req.str("orderCasiherId")));
    }

    /** handleType "03": an accepted order (02 to 04) is completed. */
    private static Reply complete(ServerState state, StubServer.Request req) {
        JsonObject order = order(state, req, false);
        if (order == null) {
            return Reply.error(BAD_PARAM, "订单不存在");
        }
        if (!"03".equals(req.str("handleType"))) {
            return Reply.error(BAD_PARAM, "不支持的操作");
        }
        if (!Arrays.asList("02", "03", "04").contains(str(order, "orderState"))) {
            return Reply.error(ORDER_STATE_REFUSED, "订单当前状态不能完成");
        }
        order.addProperty("orderState", "06");
        order.addProperty("finshTm", time(System.currentTimeMillis()));
        order.addProperty("recUpdTm", time(System.currentTimeMillis()));
        return Reply.ok(order);
    }

    /**
     * Refunds what is left of the payment (isFullRefund) or refundAmt for the lines productIds,
     * taken from the payments in order; a fully refunded order is in state "99".
     */
    private static Reply refund(ServerState state, StubServer.Request req) {
        JsonObject order = order(state, req, false);
        if (order == null) {
            return Reply.error(BAD_PARAM, "订单不存在");
        }
        String orderState = str(order, "orderState");
        if (!Arrays.asList("00", "01", "13").contains(str(order, "channelType")) || "BRUSHCARD".equals(str(order, "payType"))
                || Arrays.asList("99", "88", "00", "01").contains(orderState)) {
            return Reply.error(ORDER_STATE_REFUSED, "该订单不可退款");
        }
        long payAmt = order.get("payAmt").getAsLong();
        long refunded = order.get("refundAmt").getAsLong();
        long amt = req.bool("isFullRefund") ? payAmt - refunded : req.body.get("refundAmt").getAsLong();
        if (amt <= 0 || refunded + amt > payAmt) {
            return Reply.error(BAD_PARAM, "退款金额有误");
        }
        JsonArray ids = req.body.getAsJsonArray("productIds");
        for (JsonElement e : order.getAsJsonArray("detailList")) {
            JsonObject line = e.getAsJsonObject();
            if (req.bool("isFullRefund") || ids.contains(line.get("detailNo"))) {
                line.addProperty("detailState", "9");
            }
        }
        String now = time(System.currentTimeMillis());
        refundPayments(order, amt, req.bool("isPrintOrder"), now);
        order.addProperty("refundAmt", refunded + amt);
        order.addProperty("refundTm", now);
        order.addProperty("refundReason", req.str("refundReason"));
        order.addProperty("refundCashierId", req.session.account);
        order.addProperty("recUpdTm", now);
        if (refunded + amt == payAmt) {
            order.addProperty("orderState", "99");
        }
        return Reply.ok(order);
    }

    /** Takes amt back from the payments in order, each with a refund record. */
    private static void refundPayments(JsonObject order, long amt, boolean printOrder, String now) {
        JsonArray pays = order.getAsJsonArray("orderPayList");
        List<JsonObject> records = new ArrayList<>();
        for (JsonElement e : pays) {
            JsonObject pay = e.getAsJsonObject();
            long left = pay.get("payAmt").getAsLong() - (pay.has("refundAmt") ? pay.get("refundAmt").getAsLong() : 0);
            if (amt <= 0 || !"01".equals(str(pay, "tradeType")) || left <= 0) {
                continue;
            }
            long part = Math.min(left, amt);
            amt -= part;
            long refundAmt = pay.get("payAmt").getAsLong() - left + part;
            pay.addProperty("refundAmt", refundAmt);
            pay.addProperty("payState", refundAmt == pay.get("payAmt").getAsLong() ? "03" : "02");
            JsonObject record = new JsonObject();
            record.addProperty("paySsn", "R" + str(pay, "paySsn") + "-" + (pays.size() + records.size()));
            record.addProperty("payType", str(pay, "payType"));
            record.addProperty("payAmt", part);
            record.addProperty("payState", "01");
            record.addProperty("tradeType", "02");
            record.addProperty("payBatchNo", str(pay, "paySsn"));
            record.addProperty("printOrder", printOrder ? "1" : "0");
            record.addProperty("payTm", now);
            records.add(record);
        }
        records.forEach(pays::add);
    }

    /** A paid dine-in order goes back to waiting for checkout; its payments are returned. */
    private static Reply antiCheckout(ServerState state, StubServer.Request req) {
        JsonObject order = order(state, req, false);
        if (order == null) {
            return Reply.error(BAD_PARAM, "订单不存在");
        }
        String orderState = str(order, "orderState");
        if (!"1".equals(str(order, "isMealOrder")) || Arrays.asList("00", "01", "88", "99").contains(orderState)
                || Arrays.asList("BRUSHCARD", "account").contains(str(order, "payType"))) {
            return Reply.error(ORDER_STATE_REFUSED, "该订单不能反结账");
        }
        String now = time(System.currentTimeMillis());
        refundPayments(order, order.get("payAmt").getAsLong() - order.get("refundAmt").getAsLong(), false, now);
        order.addProperty("orderState", "88");
        order.addProperty("hasReverse", "1");
        order.addProperty("reverseTm", now);
        order.addProperty("payType", "");
        order.addProperty("payAmt", 0);
        order.addProperty("cashReceivedAmt", 0);
        order.addProperty("recUpdTm", now);
        return Reply.ok(order);
    }

    /**
     * The terminal (by its serial number) must be bound to the user's shop. Unbound: isBind asks
     * first (SAAS100001), else it is bound. Bound elsewhere: isCheck asks first (SAAS100002, with
     * the current binding), else it is moved. A bound terminal gets a new key.
     */
    private static Reply checkBinding(ServerState state, StubServer.Request req) {
        String shopId = req.session.shopId;
        JsonObject term = state.find("terminals", "appSn", req.appSn);
        if (term == null) {
            if (req.bool("isBind")) {
                return Reply.error(TERM_NOT_BOUND, "当前收银机未绑定门店，是否绑定到当前门店？");
            }
            if (state.find("shops", "shopId", shopId) == null) {
                return Reply.error(BAD_PARAM, "请先切换到门店再绑定收银机");
            }
            term = state.bindTerminal(req.appSn, shopId);
        } else if (!str(term, "shopId").equals(shopId)) {
            if (req.bool("isCheck")) {
                JsonObject bind = new JsonObject();
                bind.add("termId", term.get("termId"));
                bind.add("shopId", term.get("shopId"));
                bind.addProperty("shopName", str(state.find("shops", "shopId", str(term, "shopId")), "shopName"));
                return new Reply(TERM_OTHER_SHOP, "当前收银机已绑定其他门店", bind);
            }
            term.addProperty("shopId", shopId);
        }
        JsonObject answer = new JsonObject();
        answer.add("termId", term.get("termId"));
        answer.add("shopId", term.get("shopId"));
        answer.addProperty("key", state.issueKey(req.appSn));
        return Reply.ok(answer);
    }
}
