package com.talvatia.pay.saas.fragment.order;

import static com.talvatia.pay.saas.TestSupport.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.TestSupport;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.FuncMenuModel;
import com.talvatia.pay.saas.model.OrderModel;
import com.talvatia.pay.saas.model.UserModel;
import com.talvatia.pay.saas.utils.MmkvUtil;
import com.talvatia.pay.translate.I18nUtils;
import com.talvatia.stub.server.StubServer;

import java.time.Duration;
import java.util.List;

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
        TestSupport.forgetLastTap();
        return TestSupport.startServer();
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
