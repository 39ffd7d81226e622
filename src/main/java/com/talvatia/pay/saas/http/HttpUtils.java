/*
 * asyncWithUri hands each call to a shared pool of daemon threads. There, execute builds the JSON
 * body with the shared Gson, sends it, and turns the answer into an HttpStatus. The result is then
 * posted to the main thread through a Handler made on first use. execute catches its own
 * exceptions, so a failed call reaches the callback as an error status rather than a throw. The
 * base URL is read from the system property on every request, so changing it takes effect on the
 * next call.
 */
package com.talvatia.pay.saas.http;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvatia.pay.http.HttpCallback;
import com.talvatia.pay.http.HttpParams;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.model.UserModel;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's HTTP client. Each call is a POST of its parameters as JSON to the base URL plus the
 * call's path (HttpUri); the terminal's serial number and the logged-in user's token and
 * timestamp go in headers. The server answers {"code", "msg", "data"}; code "000000" is success.
 * Answers are delivered on the main thread.
 * <p>
 * The base URL is one setting: the system property {@value #BASE_URL_PROPERTY}, by default
 * {@value #DEFAULT_BASE_URL} (the backend on this machine).
 */
public class HttpUtils {

    private static final String TAG = "HttpUtils";

    public static final String BASE_URL_PROPERTY = "talvatia.server";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8090/";

    public static final String HEADER_APP_SN = "appSn";
    public static final String HEADER_TOKEN = "token";
    public static final String HEADER_TIMESTAMP = "timestamp";

    private static final int CONNECT_TIMEOUT_MS = 10_000;
    private static final int READ_TIMEOUT_MS = 20_000;
    private static final String NET_ERROR_MSG = "网络请求失败,请检查网络";

    private static final Gson gson = new Gson();
    /**
     * A cached pool starts a thread when none is idle, so calls run in parallel. Daemon threads do
     * not keep the process alive.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "http-call");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Created lazily under the class lock in mainHandler(), so it is only built once the main
     * looper is needed.
     */
    private static Handler mainHandler;

    public static void init(Application app) {
        Log.i(TAG, "base url: " + getBaseUrl());
    }

    public static String getBaseUrl() {
        String url = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        return url.endsWith("/") ? url : url + "/";
    }

    public static HttpParams getHttpParams() {
        return new HttpParams();
    }

    /** The parameters of a shop-level call; the shop comes with the login's token. */
    public static HttpParams getSPHttpParams() {
        return new HttpParams();
    }

    /**
     * Sends the call on a background thread; the callback runs on the main thread.
     */
    public static void asyncWithUri(HttpUri uri, HttpParams params, HttpCallback callback) {
        executor.execute(() -> {
            HttpStatus<Object> status = execute(uri, params);
            if (callback != null) {
                // The status is posted to the main thread; a null callback just drops it.
                mainHandler().post(() -> callback.onResponse(status));
            }
        });
    }

    private static synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    private static HttpStatus<Object> execute(HttpUri uri, HttpParams params) {
        HttpURLConnection conn = null;
        try {
            // With null params an empty HttpParams map is sent as the body.
            String body = gson.toJson(params == null ? new HttpParams().getParams() : params.getParams());
            conn = (HttpURLConnection) new URL(getBaseUrl() + uri.path).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
            // readTimeoutSecond is in seconds, e.g. 30 gives 30000 ms; zero or less keeps the 20 s
            // default.
            conn.setReadTimeout(params != null && params.readTimeoutSecond > 0
                    ? params.readTimeoutSecond * 1000 : READ_TIMEOUT_MS);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            conn.setRequestProperty(HEADER_APP_SN, LMAppConfig.appSn == null ? "" : LMAppConfig.appSn);
            UserModel user = LoginCtrl.getInstance().getUserModel();
            // Token and timestamp headers go out only for a logged-in user with a token; a null
            // timestamp is sent as "".
            if (user != null && user.getToken() != null) {
                conn.setRequestProperty(HEADER_TOKEN, user.getToken());
                conn.setRequestProperty(HEADER_TIMESTAMP, user.getTimestamp() == null ? "" : user.getTimestamp());
            }
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int httpCode = conn.getResponseCode();
            // Codes below 400 have their body on the input stream, others on the error stream,
            // which may be null and then reads as "".
            InputStream in = httpCode < 400 ? conn.getInputStream() : conn.getErrorStream();
            String answer = in == null ? "" : read(in);
            // Any code but 200 becomes a failed status whose code is the HTTP code, e.g. 502 gives
            // code "502" and the message ends with "(502)".
            if (httpCode != HttpURLConnection.HTTP_OK) {
                Log.w(TAG, uri.path + " -> HTTP " + httpCode + " " + answer);
                return new HttpStatus<>(String.valueOf(httpCode), NET_ERROR_MSG + "(" + httpCode + ")");
            }
            JsonObject root = JsonParser.parseString(answer).getAsJsonObject();
            // A missing or JSON-null code becomes "", which never equals the success code.
            String code = root.has("code") && !root.get("code").isJsonNull() ? root.get("code").getAsString() : "";
            String msg = root.has("msg") && !root.get("msg").isJsonNull() ? root.get("msg").getAsString() : "";
            HttpStatus<Object> status = new HttpStatus<>(code, HttpStatus.SUCCESS_CODE.equals(code), msg);
            JsonElement data = root.get("data");
            // data stays a raw JsonElement for the caller to convert; absent or JSON null gives
            // null.
            status.obj = data == null || data.isJsonNull() ? null : data;
            return status;
        } catch (Exception e) {
            Log.w(TAG, uri.path + " failed: " + e);
            return HttpStatus.newErrorState(NET_ERROR_MSG);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // read returns -1 at the end of the stream; the 4096-byte buffer makes a zero read
            // impossible.
            while ((n = input.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }
}
