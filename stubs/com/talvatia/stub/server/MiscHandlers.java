package com.talvatia.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talvatia.pay.saas.http.HttpUri;

import java.nio.charset.StandardCharsets;

import static com.talvatia.stub.server.AppHandlers.str;
import static com.talvatia.stub.server.StubServer.BAD_PARAM;
import static com.talvatia.stub.server.StubServer.LOGIN_FAILED;
import static com.talvatia.stub.server.StubServer.Reply;

/**
 * Backend stand-in: login with an account bound to a WeChat user, the files the app reads at its
 * start, the upgrade packages it downloads, and the notice settings' permissions.
 */
final class MiscHandlers {

    private MiscHandlers() {
    }

    static void register(StubServer server, ServerState state) {
        for (JsonElement menu : state.list("noticeMenus")) {
            state.list("menus").add(menu);
        }
        for (JsonElement e : state.list("appFiles")) {
            JsonObject file = e.getAsJsonObject();
            server.file(str(file, "path"), str(file, "content").getBytes(StandardCharsets.UTF_8));
        }
        server.route(HttpUri.WX_LOGIN, false, req -> {
            JsonObject user = state.find("users", "account", req.str("account"));
            if (user == null || req.str("openId").isEmpty() || !req.str("openId").equals(str(user, "wxOpenId"))) {
                return Reply.error(LOGIN_FAILED, "该账号未绑定当前微信");
            }
            String shopId = req.str("shopId").isEmpty() ? str(user, "shopId") : req.str("shopId");
            if (!ShopHandlers.mayWorkIn(state, user, shopId)) {
                return Reply.error(BAD_PARAM, "无权登录该门店");
            }
            ServerState.Session session = state.newSession(str(user, "account"), req.appSn, shopId);
            JsonObject term = state.find("terminals", "appSn", req.appSn);
            JsonObject answer = ShopHandlers.userInfo(state, user, shopId);
            answer.addProperty("loginShopId", shopId);
            answer.addProperty("termId", str(term, "termId"));
            answer.addProperty("token", session.token);
            answer.addProperty("timestamp", session.timestamp);
            return Reply.ok(answer);
        });
        server.route(HttpUri.LOAD_LOGIN_SHOW, false, req -> {
            JsonElement file = state.seed.getAsJsonObject("loginShowFiles").get(req.str("fileName"));
            return file == null ? Reply.error(BAD_PARAM, "文件不存在") : Reply.ok(file);
        });
    }
}
