package com.talvatia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talvatia.pay.saas.http.HttpUri;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

import static com.talvatia.stub.server.AppHandlers.str;
import static com.talvatia.stub.server.StubServer.BAD_PARAM;
import static com.talvatia.stub.server.StubServer.Reply;

/**
 * Backend stand-in: attendance (the shop's shifts, scheduled for today, its punch rules, and the
 * punches employees make, kept in the list "checkInPunches") and the shop's stock goods and their
 * batches, for the stock scan pages.
 */
public final class CheckInHandlers {

    static final String PUNCHES = "checkInPunches";

    private CheckInHandlers() {
    }

    /** The punches recorded so far: account, shiftId, workDate, and the in and out times and statuses. */
    public static JsonArray punches(StubServer server) {
        return server.getState().list(PUNCHES);
    }

    static void register(StubServer server, ServerState state) {
        server.route(HttpUri.CHECK_IN_SHIFT_DATA, true, req -> {
            String shopId = req.session.shopId;
            String today = LocalDate.now().toString();
            JsonArray shifts = new JsonArray();
            for (JsonElement e : state.list("checkInShifts")) {
                JsonObject shift = e.getAsJsonObject();
                if (shopId.equals(str(shift, "shopId"))) {
                    JsonObject scheduled = shift.deepCopy();
                    scheduled.addProperty("scheduleDate", today);
                    shifts.add(scheduled);
                }
            }
            JsonObject rules = state.find("checkInRules", "shopId", shopId);
            JsonObject answer = rules == null ? new JsonObject() : rules.deepCopy();
            answer.remove("shopId");
            answer.add("shifts", shifts);
            return Reply.ok(answer);
        });
        server.route(HttpUri.CHECK_IN_USER_STATUS, true, req -> {
            JsonObject punch = punch(state, req.session.account, req.str("shiftId"), req.str("queryDate"), false);
            JsonObject answer = new JsonObject();
            answer.addProperty("workDate", req.str("queryDate"));
            answer.addProperty("checkInStatus", punch == null ? "00" : str(punch, "checkInStatus"));
            answer.addProperty("checkOutStatus", punch == null ? "00" : str(punch, "checkOutStatus"));
            answer.addProperty("checkInTime", punch == null ? "" : str(punch, "checkInTime"));
            answer.addProperty("checkOutTime", punch == null ? "" : str(punch, "checkOutTime"));
            return Reply.ok(answer);
        });
        server.route(HttpUri.CHECK_IN_SUBMIT, true, req -> {
            JsonObject shift = state.find("checkInShifts", "shiftId", req.str("shiftId"));
            if (shift == null || !req.session.shopId.equals(str(shift, "shopId"))) {
                return Reply.error(BAD_PARAM, "班次不存在");
            }
            String workDate = req.str("workDate");
            LocalTime now = LocalTime.now().withNano(0);
            boolean today = LocalDate.now().toString().equals(workDate);
            boolean flexible = "01".equals(str(shift, "isFlexible"));
            JsonObject punch = punch(state, req.session.account, req.str("shiftId"), workDate, true);
            String type = req.str("checkType");
            if ("00".equals(type)) {
                if (!str(punch, "checkInTime").isEmpty()) {
                    return Reply.error(BAD_PARAM, "已打过上班卡");
                }
                boolean late = today && !flexible && now.isAfter(LocalTime.parse(str(shift, "startTime"))
                        .plusMinutes(shift.get("lateTolerance").getAsLong()));
                punch.addProperty("checkInTime", now.format(DateTimeFormatter.ISO_LOCAL_TIME));
                punch.addProperty("checkInStatus", late ? "02" : "01");
            } else if ("01".equals(type)) {
                boolean early = today && !flexible && now.isBefore(LocalTime.parse(str(shift, "endTime"))
                        .minusMinutes(shift.get("earlyTolerance").getAsLong()));
                punch.addProperty("checkOutTime", now.format(DateTimeFormatter.ISO_LOCAL_TIME));
                punch.addProperty("checkOutStatus", early ? "03" : "01");
            } else {
                return Reply.error(BAD_PARAM, "打卡类型错误");
            }
            JsonObject where = new JsonObject();
            for (String key : new String[]{"ssid", "bssid", "latitude", "longitude", "address"}) {
                if (req.body.has(key)) {
                    where.add(key, req.body.get(key));
                }
            }
            punch.add("00".equals(type) ? "checkInBy" : "checkOutBy", where);
            return Reply.ok(null);
        });
        server.route(HttpUri.STOCK_GOODS_BY_BAR_CODE, true, req -> {
            for (JsonElement e : state.list("stockGoods")) {
                JsonObject goods = e.getAsJsonObject();
                if (req.session.shopId.equals(str(goods, "shopId")) && req.str("barCode").equals(str(goods, "barCode"))) {
                    return Reply.ok(goods);
                }
            }
            return Reply.error(BAD_PARAM, "未找到该商品");
        });
        server.route(HttpUri.GOODS_BATCH_LIST, true, req -> {
            JsonArray batches = new JsonArray();
            for (JsonElement e : state.list("goodsBatches")) {
                if (req.str("goodsId").equals(str(e.getAsJsonObject(), "goodsId"))) {
                    batches.add(e);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add(req.str("goodsId"), batches);
            return Reply.ok(answer);
        });
    }

    /** The punch record of an employee, shift and work date; made (empty) when create. */
    private static JsonObject punch(ServerState state, String account, String shiftId, String workDate, boolean create) {
        synchronized (state) {
            for (JsonElement e : state.list(PUNCHES)) {
                JsonObject punch = e.getAsJsonObject();
                if (account.equals(str(punch, "account")) && shiftId.equals(str(punch, "shiftId"))
                        && workDate.equals(str(punch, "workDate"))) {
                    return punch;
                }
            }
            if (!create) {
                return null;
            }
            JsonObject punch = new JsonObject();
            punch.addProperty("account", account);
            punch.addProperty("shiftId", shiftId);
            punch.addProperty("workDate", workDate);
            punch.addProperty("checkInStatus", "00");
            punch.addProperty("checkOutStatus", "00");
            state.list(PUNCHES).add(punch);
            return punch;
        }
    }
}
