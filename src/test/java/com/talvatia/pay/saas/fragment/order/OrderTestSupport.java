package com.talvatia.pay.saas.fragment.order;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.http.HttpUtils;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.FuncMenuModel;
import com.talvatia.pay.saas.model.OrderModel;
import com.talvatia.pay.saas.model.UserModel;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.utils.MmkvUtil;
import com.talvatia.pay.translate.I18nUtils;
import com.talvatia.stub.server.StubServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * What the order tests share: the app's start, the stand-in server (a fresh one per test), a
 * login, and waiting for answers that come on other threads.
 */
public class OrderTestSupport {
    /** MD5 of the seed accounts' password 123456. */
    public static final String PWD = "e10adc3949ba59abbe56e057f20f883e";

    public static StubServer start(Application app) throws Exception {
        XLog.init(LogLevel.ALL);
        MmkvUtil.init(app);
        I18nUtils.init(app);
        ActivityManager.getInstance().init(app);
        SqliteProductManager.getInstance().init(app, false);
        // Taps are told apart by the clock, which each test starts again.
        Field last = ClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -60_000);
        StubServer server = StubServer.start(0);
        System.setProperty(HttpUtils.BASE_URL_PROPERTY, server.getBaseUrl());
        return server;
    }

    /** Logs in on the terminal; with permissions, the user's menus and permissions are loaded. */
    public static void login(String appSn, String account, boolean permissions) {
        LMAppConfig.appSn = appSn;
        HttpStatus<String> key = await(l -> DataManager.getInstance().getKey(l));
        assertTrue(key.msg, key.success);
        HttpStatus<UserModel> login = await(l -> DataManager.getInstance().login(account, PWD, false, true, l));
        assertTrue(login.msg, login.success);
        if (permissions) {
            HttpStatus<List<FuncMenuModel>> menus = await(l -> DataManager.getInstance().loadSpPermission(false, l));
            assertTrue(menus.msg, menus.success);
        }
    }

    /** The order as the server holds it now. */
    public static OrderModel serverOrder(String orderNo) {
        HttpStatus<OrderModel> order = await(l -> DataManager.getInstance().getOrderInfo(orderNo, false, l));
        assertTrue(order.msg, order.success);
        return order.obj;
    }

    public static <T> HttpStatus<T> await(Consumer<OnDataListener<T>> call) {
        AtomicReference<HttpStatus<T>> result = new AtomicReference<>();
        call.accept(result::set);
        until(() -> result.get() != null);
        return result.get();
    }

    /** Runs the main thread (and its clock) until done, for at most 10 s. */
    public static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Lets calls still under way answer. */
    public static void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
