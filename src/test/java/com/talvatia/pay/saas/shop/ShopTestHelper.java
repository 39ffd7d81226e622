package com.talvatia.pay.saas.shop;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.config.SSConfigManager;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.http.HttpUtils;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.UserModel;
import com.talvatia.pay.saas.utils.MmkvUtil;
import com.talvatia.pay.translate.I18nUtils;
import com.talvatia.stub.server.StubServer;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/** What the shop-administration tests share: the app's start, the server in-process, a login. */
public final class ShopTestHelper {
    public static StubServer server;

    public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty(HttpUtils.BASE_URL_PROPERTY, server.getBaseUrl());
    }

    public static void stopServer() {
        System.clearProperty(HttpUtils.BASE_URL_PROPERTY);
        server.stop();
    }

    /** As the app's start does it (with the double-tap guard's memory of earlier tests wiped). */
    public static Application startApp() throws Exception {
        java.lang.reflect.Field lastClick = com.talvatia.pay.saas.utils.ClickUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
        Application app = ApplicationProvider.getApplicationContext();
        XLog.init(LogLevel.ALL);
        MmkvUtil.init(app);
        I18nUtils.init(app);
        ActivityManager.getInstance().init(app);
        SSConfigManager.getInstance().init(app);
        SqliteProductManager.getInstance().init(app, false);
        LMAppConfig.appSn = "SN00000001";
        return app;
    }

    public static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    public static <T> HttpStatus<T> await(Consumer<OnDataListener<T>> call) {
        AtomicReference<HttpStatus<T>> result = new AtomicReference<>();
        call.accept(result::set);
        idleUntil(() -> result.get() != null);
        return result.get();
    }

    /** Logs in as the login screen does (key, login, menus and permissions). */
    public static UserModel login(String account, String password) throws Exception {
        HttpStatus<String> key = await(l -> DataManager.getInstance().getKey(l));
        assertTrue(key.msg, key.success);
        String pwd = md5(password);
        HttpStatus<UserModel> login = await(l -> DataManager.getInstance().login(account, pwd, false, true, l));
        assertTrue(login.msg, login.success);
        HttpStatus<java.util.List<com.talvatia.pay.saas.model.FuncMenuModel>> menus =
                await(l -> DataManager.getInstance().loadSpPermission(false, l));
        assertTrue(menus.msg, menus.success);
        return login.obj;
    }

    /** Runs the main thread until the condition holds (server answers come from other threads). */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** A user's tap: past the double-tap guard, then what it started runs. */
    public static void tap(View view) {
        assertNotNull(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row of a pick list (SelectFragment) that shows the text. */
    public static void pick(androidx.fragment.app.Fragment list, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        androidx.recyclerview.widget.RecyclerView rw = list.requireView().findViewById(com.talvatia.pay.saas.R.id.selectRw);
        for (int i = 0; i < rw.getChildCount(); i++) {
            if (text.equals(((android.widget.TextView) rw.getChildAt(i)).getText().toString())) {
                tap(rw.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }
}
