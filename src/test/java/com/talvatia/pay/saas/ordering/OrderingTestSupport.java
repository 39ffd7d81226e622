package com.talvatia.pay.saas.ordering;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.LanguageUtils;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.config.SSConfigManager;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.http.HttpUtils;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.ShopCartManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.model.FuncMenuModel;
import com.talvatia.pay.saas.model.ShopInfoModel;
import com.talvatia.pay.saas.model.UserModel;
import com.talvatia.pay.saas.utils.MmkvUtil;
import com.talvatia.pay.translate.I18nUtils;
import com.talvatia.stub.server.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * What the app's start does before ordering (stores, settings, the stand-in server), and the
 * login of a seed account with the product sync LoginActivity runs after it.
 */
public final class OrderingTestSupport {

    private OrderingTestSupport() {
    }

    public static StubServer start() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        XLog.init(LogLevel.ALL);
        MmkvUtil.init(app);
        I18nUtils.init(app);
        LanguageUtils.getInstance().init(app);
        SSConfigManager.getInstance().init(app);
        ActivityManager.getInstance().init(app);
        SqliteProductManager.getInstance().init(app, true);
        ShopCartManager.getInstance().clearProducts(false);
        // the last tap of an earlier test (its clock ran further) must not swallow this test's taps
        Field lastClick = ClickUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
        StubServer server = StubServer.start(0);
        System.setProperty(HttpUtils.BASE_URL_PROPERTY, server.getBaseUrl());
        LMAppConfig.appSn = "SN00000001";
        return server;
    }

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Starts a screen (resumed); stop closes it, so it hears no event of a later test. */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> controller = intent == null ? Robolectric.buildActivity(cls) : Robolectric.buildActivity(cls, intent);
        opened.add(controller);
        return controller.setup().get();
    }

    public static void stop(StubServer server) {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        opened.clear();
        System.clearProperty(HttpUtils.BASE_URL_PROPERTY);
        server.stop();
    }

    /** Logs in, in shopId when given (a merchant switches shop), loads the permissions and syncs the products. */
    public static void login(String account, String shopId) throws Exception {
        String pwd = md5("123456");
        assertTrue(OrderingTestSupport.<String>await(l -> DataManager.getInstance().getKey(l)).success);
        assertTrue(OrderingTestSupport.<UserModel>await(l -> DataManager.getInstance().login(account, pwd, false, false, l)).success);
        // as LoginActivity does: the account is the cashier
        LoginCtrl.getInstance().getUserModel().setCashierId(account);
        if (shopId != null) {
            assertTrue(OrderingTestSupport.<ShopInfoModel>await(l -> DataManager.getInstance().changeShop("device-1", shopId, l)).success);
        }
        assertTrue(OrderingTestSupport.<List<FuncMenuModel>>await(l -> DataManager.getInstance().loadSpPermission(false, l)).success);
        AtomicBoolean synced = new AtomicBoolean();
        DialogUtils.updateProduct(null, true, (success, msg, obj) -> synced.set(success));
        waitFor(synced::get);
    }

    public static <T> HttpStatus<T> await(Consumer<OnDataListener<T>> call) throws InterruptedException {
        AtomicReference<HttpStatus<T>> result = new AtomicReference<>();
        call.accept(result::set);
        waitFor(() -> result.get() != null);
        return result.get();
    }

    /** Runs the main looper until the condition holds (network answers come from other threads). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
