/*
 * Base class of the shop tests. One in-process server runs per test class, started and stopped by
 * the static class hooks. Before each test, startApp initialises the app's managers the way the
 * app's start does, then builds a blank AppCompatActivity as `host` for subclasses to start
 * screens from. login replays the login screen's three requests, and pick taps a row of a pick
 * list by its text.
 */
package com.talvatia.pay.saas.shop;

import static com.talvatia.pay.saas.TestSupport.await;
import static com.talvatia.pay.saas.TestSupport.tap;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.test.core.app.ApplicationProvider;

import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.TestSupport;
import com.talvatia.pay.saas.config.SSConfigManager;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.UserModel;
import com.talvatia.pay.saas.utils.Convert;
import com.talvatia.pay.saas.utils.MmkvUtil;
import com.talvatia.pay.translate.I18nUtils;
import com.talvatia.stub.server.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;

/**
 * What the shop-administration tests share: the server in-process, the app's start with a plain
 * screen to start others from, a login.
 */
public abstract class ShopTestHelper {
    /**
     * Static because the class-level hooks that set and clear it are static; subclasses import it
     * to read what the server stored.
     */
    public static StubServer server;
    /**
     * Rebuilt before every test, after the managers are initialised; subclasses start screens from
     * it and read its shadow's started intents.
     */
    protected AppCompatActivity host;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        TestSupport.stopServer(server);
    }

    /** As the app's start does it (with the double-tap guard's memory of earlier tests wiped). */
    @Before
    public void startApp() throws Exception {
        // The last-tap memory is cleared first so the first tap of this test is not measured
        // against a tap from an earlier one.
        TestSupport.forgetLastTap();
        Application app = ApplicationProvider.getApplicationContext();
        XLog.init(LogLevel.ALL);
        MmkvUtil.init(app);
        I18nUtils.init(app);
        ActivityManager.getInstance().init(app);
        SSConfigManager.getInstance().init(app);
        SqliteProductManager.getInstance().init(app, false);
        // The device serial is set before `host` is built and before any test calls login.
        LMAppConfig.appSn = "SN00000001";
        // Built last, so everything the activity touches on creation is already initialised.
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** Logs in as the login screen does (key, login, menus and permissions). */
    public static UserModel login(String account, String password) throws Exception {
        // Each request is turned into a blocking result by await. Every step asserts success, with
        // the server's message as the failure text, before the next one runs: key, login,
        // permission menus.
        HttpStatus<String> key = await(l -> DataManager.getInstance().getKey(l));
        assertTrue(key.msg, key.success);
        // The password is sent as its MD5 digest in lowercase hex, not as typed.
        String pwd = Convert.MD5EncodeToHex(password).toLowerCase();
        HttpStatus<UserModel> login = await(l -> DataManager.getInstance().login(account, pwd, false, true, l));
        assertTrue(login.msg, login.success);
        HttpStatus<java.util.List<com.talvatia.pay.saas.model.FuncMenuModel>> menus =
                await(l -> DataManager.getInstance().loadSpPermission(false, l));
        assertTrue(menus.msg, menus.success);
        // Only the login step's user is returned; the menus response is checked and otherwise
        // dropped.
        return login.obj;
    }

    /** Taps the row of a pick list (SelectFragment) that shows the text. */
    public static void pick(androidx.fragment.app.Fragment list, String text) {
        // Running the main looper binds the list's rows before they are searched.
        shadowOf(Looper.getMainLooper()).idle();
        androidx.recyclerview.widget.RecyclerView rw = list.requireView().findViewById(com.talvatia.pay.saas.R.id.selectRw);
        // Only attached children are scanned, and each is cast to TextView. A row off screen is
        // not found, and a non-text row throws ClassCastException. The first row whose text
        // matches is tapped.
        for (int i = 0; i < rw.getChildCount(); i++) {
            if (text.equals(((android.widget.TextView) rw.getChildAt(i)).getText().toString())) {
                tap(rw.getChildAt(i));
                return;
            }
        }
        // No match fails the test and names the text that was sought.
        throw new AssertionError("no row " + text);
    }
}
