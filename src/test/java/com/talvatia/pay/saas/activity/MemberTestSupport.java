package com.talvatia.pay.saas.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.LanguageUtils;
import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.device.socket.SocketClientManager;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.TestSupport;
import com.talvatia.pay.saas.config.SSConfigManager;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.CustomerModel;
import com.talvatia.pay.saas.model.UserModel;
import com.talvatia.pay.saas.utils.MmkvUtil;
import com.talvatia.pay.stub.printer.StubPrinter;
import com.talvatia.pay.translate.I18nUtils;
import com.talvatia.stub.server.StubServer;

import java.time.Duration;
import java.util.List;

/**
 * What the member tests share: the app set up as its start sets it up, the server stand-in on a
 * free port with the shop manager of shop 1001 logged in, the receipt printer (a recharge prints
 * its receipt) on the printer stand-in.
 */
final class MemberTestSupport {
    /**
     * A static field, so XLog.init runs once for all the tests in the JVM rather than once per
     * test.
     */
    private static boolean initialised;
    /**
     * Replaced on each startAndLogIn; tests read its text and cut count to check receipts.
     */
    static StubPrinter printer;

    private MemberTestSupport() {
    }

    static StubServer startAndLogIn() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        if (!initialised) {
            XLog.init(LogLevel.ALL);
            initialised = true;
        }
        // Resets TestSupport's memory of the last tap, so a previous test's tap cannot affect the
        // first tap here.
        TestSupport.forgetLastTap();
        MmkvUtil.init(app);
        I18nUtils.init(app);
        LanguageUtils.getInstance().init(app);
        ActivityManager.getInstance().init(app);
        SSConfigManager.getInstance().init(app);
        SqliteProductManager.getInstance().init(app, false);
        printer = StubPrinter.start(0);
        SSConfigManager.getInstance().setDevice(SSDeviceManager.RECEIPT_PRINTER, printer.address());
        StubServer server = TestSupport.startServer();
        // The serial is set before getKey, and getKey must succeed before the login call that
        // follows it.
        LMAppConfig.appSn = "SN00000001";
        assertTrue(TestSupport.<String>await(DataManager.getInstance()::getKey).success);
        // MD5 of the seed password 123456
        HttpStatus<UserModel> login = TestSupport.await(l -> DataManager.getInstance().login("13800000001",
                "e14fcd72fc01736928c70c08a0328de5", false, true, l));
        assertTrue(login.msg, login.success);
        return server;
    }

    static void stop(StubServer server) {
        TestSupport.stopServer(server);
        SSConfigManager.getInstance().setDevice(SSDeviceManager.RECEIPT_PRINTER, "");
        SocketClientManager.getInstance().removeClient(StubPrinter.HOST, printer.port());
        printer.close();
    }

    /** A tap, after the double-tap guard's pause. */
    static void tap(View view) {
        // Idling one second of virtual time lets the double-tap guard pass. performClick must find
        // a click listener, and the final idle runs whatever the click posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The member as the server holds it now. */
    static CustomerModel member(String queryContent) {
        // Fails unless exactly one member matches, so a query that matches no member or several
        // members stops the test.
        HttpStatus<List<CustomerModel>> found = TestSupport.await(l -> DataManager.getInstance().queryCustomer(queryContent, l));
        assertTrue(found.msg, found.success && found.obj.size() == 1);
        return found.obj.get(0);
    }
}
