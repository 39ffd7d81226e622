package com.talvatia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Backend stand-in: the server's state. The seed (merchants, shops, users with their MD5
 * passwords and roles, terminals, menus, decoration data, app versions, system config) is read
 * from the seed file; keys, sessions, terminal bindings and device settings made while running
 * live in memory.
 */
public class ServerState {

    /** One login: who, in which shop now, on which terminal, and its token and timestamp. */
    public static final class Session {
        public final String token;
        public final String timestamp;
        public final String account;
        public final String appSn;
        public final String loginShopId;
        public volatile String shopId;
        public volatile String deviceId = "";

        Session(String account, String appSn, String shopId) {
            this.token = UUID.randomUUID().toString().replace("-", "");
            this.timestamp = String.valueOf(System.currentTimeMillis());
            this.account = account;
            this.appSn = appSn;
            this.loginShopId = shopId;
            this.shopId = shopId;
        }
    }

    final JsonObject seed;
    private final Map<String, String> keys = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    /** Push device id → its notice switches, and → the user logged in on it. */
    final Map<String, JsonObject> msgSets = new ConcurrentHashMap<>();
    final Map<String, JsonObject> termLoginUsers = new ConcurrentHashMap<>();

    public ServerState(JsonObject seed) {
        this.seed = seed;
    }

    public static ServerState load(File file) throws IOException {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        return new ServerState(JsonParser.parseString(text).getAsJsonObject());
    }

    synchronized JsonArray list(String name) {
        if (!seed.has(name)) {
            seed.add(name, new JsonArray());
        }
        return seed.getAsJsonArray(name);
    }

    /** The first object of the seed list whose field equals value, or null. */
    synchronized JsonObject find(String list, String field, String value) {
        for (JsonElement e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && o.get(field).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    synchronized String issueKey(String appSn) {
        String key = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        keys.put(appSn, key);
        return key;
    }

    synchronized boolean isKey(String appSn, String key) {
        return key != null && !key.isEmpty() && key.equals(keys.get(appSn));
    }

    synchronized Session newSession(String account, String appSn, String shopId) {
        Session session = new Session(account, appSn, shopId);
        sessions.put(session.token, session);
        return session;
    }

    /** The session of a token, when the timestamp is the one issued with it; else null. */
    public synchronized Session session(String token, String timestamp) {
        Session session = sessions.get(token);
        return session != null && session.timestamp.equals(timestamp) ? session : null;
    }

    /** Binds a terminal to a shop; answers the terminal. */
    synchronized JsonObject bindTerminal(String appSn, String shopId) {
        JsonObject term = new JsonObject();
        term.addProperty("appSn", appSn);
        term.addProperty("shopId", shopId);
        term.addProperty("termId", "T" + shopId + String.format("%03d", list("terminals").size() + 1));
        list("terminals").add(term);
        return term;
    }

    // ---- printing: cashier tasks (CashierTaskHandlers) ----

    /** Cashier tasks by id: what the app created, how often it asked, what the doing terminal reported. */
    public final Map<String, JsonObject> cashierTasks = new ConcurrentHashMap<>();

    /** The terminal doing a cashier task reports its end: state "03" done, or "04" failed with its reason. */
    public void reportCashierTask(String taskId, String state, String failReason) {
        JsonObject task = cashierTasks.get(taskId);
        synchronized (task) {
            task.addProperty("state", state);
            task.addProperty("failReason", failReason);
        }
    }

    /** The notice switches last stored for a push device id (notice settings), or null. */
    public JsonObject msgSet(String deviceId) {
        return msgSets.get(deviceId);
    }
}
