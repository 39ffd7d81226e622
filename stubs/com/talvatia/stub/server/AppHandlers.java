/*
 * Routes answer from the seeded ServerState. Login needs a key that issueKey gave this appSn
 * before it checks the password, and it answers with a new session's token. The configs come back
 * empty when the app already sends the seed's versionId.
 */
package com.talvatia.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talvatia.pay.saas.http.HttpUri;

import static com.talvatia.stub.server.StubServer.BAD_PARAM;
import static com.talvatia.stub.server.StubServer.LOGIN_FAILED;
import static com.talvatia.stub.server.StubServer.NOT_LOGGED_IN;
import static com.talvatia.stub.server.StubServer.TERM_NOT_BOUND;
import static com.talvatia.stub.server.StubServer.Reply;

/**
 * Backend stand-in: the terminal key, login, and the app-wide answers (change times, newest
 * version, system configuration).
 */
final class AppHandlers {

    private AppHandlers() {
    }

    static void register(StubServer server, ServerState state) {
        server.route(HttpUri.GET_KEY, false, req -> {
            if (req.appSn.isEmpty()) {
                return Reply.error(NOT_LOGGED_IN, "未获取到设备序列号");
            }
            return Reply.ok(state.issueKey(req.appSn));
        });
        server.route(HttpUri.GET_KEY_NO_CHECK, true, req -> Reply.ok(state.issueKey(req.session.appSn)));
        server.route(HttpUri.LOGIN, false, req -> login(state, req));
        server.route(HttpUri.CHECK_CODE, true, req -> {
            JsonObject times = new JsonObject();
            times.add("menuTime", state.seed.get("menuTime"));
            times.add("decorationTime", state.seed.get("decorationTime"));
            return Reply.ok(times);
        });
        server.route(HttpUri.CHECK_VERSION, true, req -> {
            JsonObject version = state.find("appVersions", "appId", req.str("appId"));
            return version == null ? Reply.error(BAD_PARAM, "没有该应用的版本信息") : Reply.ok(version);
        });
        server.route(HttpUri.LOAD_SYSTEM_CONFIG, true, req -> {
            JsonObject config = state.seed.getAsJsonObject("systemConfig");
            JsonObject answer = new JsonObject();
            answer.add("versionId", config.get("versionId"));
            answer.add("configs", config.get("versionId").getAsString().equals(req.str("versionId"))
                    ? new JsonObject() : config.get("configs"));
            return Reply.ok(answer);
        });
    }

    /**
     * Checks the terminal's key and the password; a shop user's terminal must be bound to a shop
     * (isJoinMerch binds it to the user's). Answers the user with a new token and timestamp.
     */
    private static Reply login(ServerState state, StubServer.Request req) {
        if (!state.isKey(req.appSn, req.str("key"))) {
            return Reply.error(NOT_LOGGED_IN, "设备密钥已失效，请重新获取");
        }
        JsonObject user = state.find("users", "account", req.str("account"));
        if (user == null || !user.get("pwd").getAsString().equalsIgnoreCase(req.str("pwd"))) {
            return Reply.error(LOGIN_FAILED, "账号或密码错误");
        }
        String shopId = user.get("shopId").getAsString();
        boolean shopUser = !"0".equals(shopId);
        JsonObject term = state.find("terminals", "appSn", req.appSn);
        if (shopUser && term == null) {
            if (!req.bool("isJoinMerch")) {
                return Reply.error(TERM_NOT_BOUND, "当前收银机未绑定门店");
            }
            term = state.bindTerminal(req.appSn, shopId);
        }
        // A user with shopId "0" on a terminal bound to a shop with the same mchntCd is logged
        // into that shop instead.
        if (!shopUser && term != null) {
            JsonObject termShop = state.find("shops", "shopId", term.get("shopId").getAsString());
            if (termShop != null && termShop.get("mchntCd").equals(user.get("mchntCd"))) {
                shopId = termShop.get("shopId").getAsString();
            }
        }
        ServerState.Session session = state.newSession(user.get("account").getAsString(), req.appSn, shopId);
        JsonObject answer = ShopHandlers.userInfo(state, user, shopId);
        answer.addProperty("loginShopId", shopId);
        answer.addProperty("termId", term == null ? "" : term.get("termId").getAsString());
        answer.addProperty("token", session.token);
        answer.addProperty("timestamp", session.timestamp);
        return Reply.ok(answer);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
