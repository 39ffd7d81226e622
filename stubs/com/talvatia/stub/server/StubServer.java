package com.talvatia.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.talvatia.pay.saas.http.HttpUri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Backend stand-in: the app's server, on this machine. One handler per path of HttpUri (the
 * paths DataManager calls), over the state seeded from seed.json beside this file. Requests are
 * POSTs of JSON; answers are {"code", "msg", "data"}, code "000000" on success. Calls other than
 * the key and login calls must carry the token and timestamp the login issued.
 * <p>
 * As a process: {@code main [port]} (default 8090, or -Dtalvatia.server.port); in-process:
 * {@link #start(int)} (0 takes a free port).
 */
public class StubServer {

    public static final int DEFAULT_PORT = 8090;
    /** The seed file; by default stubs/com/talvatia/stub/server/seed.json under the working folder. */
    public static final String SEED_PROPERTY = "talvatia.seed";
    static final String DEFAULT_SEED = "stubs/com/talvatia/stub/server/seed.json";

    static final String OK = "000000";
    /** No valid login (token) or terminal key: log in again. */
    static final String NOT_LOGGED_IN = "400001";
    /** Wrong account or password. */
    static final String LOGIN_FAILED = "100001";
    /** A parameter is missing or names nothing the server holds. */
    static final String BAD_PARAM = "000002";
    /** The terminal is bound to no shop. */
    static final String TERM_NOT_BOUND = "SAAS100001";

    /** One path's work: answers the request (its body and, for logged-in calls, its session). */
    interface Handler {
        Reply handle(Request request);
    }

    static final class Request {
        final JsonObject body;
        final String appSn;
        final ServerState.Session session;

        Request(JsonObject body, String appSn, ServerState.Session session) {
            this.body = body;
            this.appSn = appSn;
            this.session = session;
        }

        String str(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? "" : e.getAsString();
        }

        boolean bool(String key) {
            JsonElement e = body.get(key);
            return e != null && !e.isJsonNull() && e.getAsBoolean();
        }
    }

    static final class Reply {
        final String code;
        final String msg;
        final Object data;

        Reply(String code, String msg, Object data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }

        static Reply ok(Object data) {
            return new Reply(OK, "成功", data);
        }

        static Reply error(String code, String msg) {
            return new Reply(code, msg, null);
        }
    }

    private final Gson gson = new Gson();
    private final ServerState state;
    private final Map<HttpUri, Handler> handlers = new EnumMap<>(HttpUri.class);
    private final Map<String, Handler> networkHandlers = new java.util.HashMap<>();
    private final Map<HttpUri, Boolean> needsLogin = new EnumMap<>(HttpUri.class);
    private final Map<String, byte[]> files = new java.util.LinkedHashMap<>();
    private HttpServer server;

    public StubServer(ServerState state) {
        this.state = state;
        AppHandlers.register(this, state);
        ShopHandlers.register(this, state);
        CashierTaskHandlers.register(this, state);
        OrderHandlers.register(this, state);
        OrderingHandlers.register(this, state);
        MemberHandlers.register(this, state);
        CheckInHandlers.register(this, state);
        MiscHandlers.register(this, state);
        ShopAdminHandlers.register(this, state);
    }

    /**
     * Registers the handler of one path; a handler that needs a login gets the caller's session.
     * A path has one handler: a second one would silently replace the first.
     */
    void route(HttpUri uri, boolean needLogin, Handler handler) {
        if (handlers.containsKey(uri)) {
            throw new IllegalStateException("two handlers for " + uri);
        }
        handlers.put(uri, handler);
        needsLogin.put(uri, needLogin);
    }

    /**
     * Registers the handler of a path that other parties call, not the app (such as the card
     * network telling of a card payment); it needs no login.
     */
    void network(String path, Handler handler) {
        networkHandlers.put(path, handler);
    }

    /**
     * Serves a file at the path (relative to the base URL) to a plain GET, as a download fetches it.
     */
    void file(String path, byte[] content) {
        files.put(path, content);
    }

    /**
     * Starts a server over the seed file on this machine's 127.0.0.1; port 0 takes a free port.
     */
    public static StubServer start(int port) throws IOException {
        String seed = System.getProperty(SEED_PROPERTY, DEFAULT_SEED);
        StubServer stub = new StubServer(ServerState.load(new File(seed)));
        stub.listen(port);
        return stub;
    }

    void listen(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        for (HttpUri uri : handlers.keySet()) {
            server.createContext("/" + uri.path, exchange -> serve(uri.path, handlers.get(uri), needsLogin.get(uri), exchange));
        }
        networkHandlers.forEach((path, handler) -> server.createContext("/" + path, exchange -> serve(path, handler, false, exchange)));
        files.forEach((path, content) -> server.createContext("/" + path, exchange -> {
            exchange.sendResponseHeaders(200, content.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(content);
            }
        }));
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread thread = new Thread(r, "stub-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The base URL the app's setting (talvatia.server) takes to reach this server. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public ServerState getState() {
        return state;
    }

    public void stop() {
        server.stop(0);
        ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
    }

    private void serve(String path, Handler handler, boolean needLogin, HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String text = read(exchange.getRequestBody());
            JsonObject body = text.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            String appSn = header(exchange, "appSn");
            ServerState.Session session = state.session(header(exchange, "token"), header(exchange, "timestamp"));
            if (needLogin && session == null) {
                reply = Reply.error(NOT_LOGGED_IN, "登录已失效，请重新登录");
            } else {
                reply = handler.handle(new Request(body, appSn, session));
            }
        } catch (RuntimeException e) {
            reply = Reply.error(BAD_PARAM, "请求参数错误: " + e.getMessage());
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", reply.code);
        answer.addProperty("msg", reply.msg);
        answer.add("data", gson.toJsonTree(reply.data));
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        System.out.println("[stub-server] /" + path + " -> " + reply.code + " " + reply.msg);
    }

    private static String header(HttpExchange exchange, String name) {
        String value = exchange.getRequestHeaders().getFirst(name);
        return value == null ? "" : value;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8.name());
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0])
                : Integer.getInteger("talvatia.server.port", DEFAULT_PORT);
        StubServer stub = start(port);
        System.out.println("[stub-server] listening on " + stub.getBaseUrl());
    }
}
