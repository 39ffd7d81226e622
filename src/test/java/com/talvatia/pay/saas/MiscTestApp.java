package com.talvatia.pay.saas;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.http.HttpUtils;
import com.talvatia.pay.saas.model.UserModel;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.utils.Convert;
import com.talvatia.pay.saas.utils.MmkvUtil;
import com.talvatia.pay.translate.I18nUtils;
import com.talvatia.stub.server.StubServer;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * The part of the app's start that the account picker, upgrade, config and settings tests need
 * (the whole start is MyApplication's), the backend stand-in in-process, and waits for its answers.
 */
public class MiscTestApp extends CustomApplicaiton {
    private static StubServer server;

    @Override
    public void onCreate() {
        applicaiton = this;
        MmkvUtil.init(this);
        AppInfoUtils.getVersion(this);
        I18nUtils.init(this);
        ActivityManager.getInstance().init(this);
        XLog.init(LogLevel.ALL);
        LMAppConfig.appSn = "SN00000001";
        // the tap guard's last tap outlives a test while the clock starts again: forget it
        try {
            java.lang.reflect.Field last = ClickUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, -1_000_000L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The backend stand-in, started once, with the app pointed at it. */
    public static StubServer server() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
        }
        System.setProperty(HttpUtils.BASE_URL_PROPERTY, server.getBaseUrl());
        return server;
    }

    /** Logs in with a seed account (password 123456) as the login screen does. */
    public static UserModel login(String account) throws Exception {
        server();
        assertTrue(MiscTestApp.<String>await(l -> DataManager.getInstance().getKey(l)).success);
        String pwd = Convert.MD5EncodeToHex("123456").toLowerCase();
        HttpStatus<UserModel> login = await(l -> DataManager.getInstance().login(account, pwd, false, true, l));
        assertTrue(login.msg, login.success);
        return login.obj;
    }

    public static <T> HttpStatus<T> await(Consumer<OnDataListener<T>> call) {
        AtomicReference<HttpStatus<T>> result = new AtomicReference<>();
        call.accept(result::set);
        idleUntil(() -> result.get() != null);
        return result.get();
    }

    /** Runs the main looper, its clock going on, until the condition holds (at most 10 s). */
    public static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
