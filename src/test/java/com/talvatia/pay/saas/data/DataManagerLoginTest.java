/*
 * Logs in through DataManager against a StubServer that runs in-process for the whole class, then
 * checks that shop calls fail before login and succeed after it. getKey runs before login, and the
 * password is sent as the lowercase MD5 hex digest of its plain text. TestSupport.await makes each
 * call blocking: it hands the call a listener and returns the HttpStatus that listener receives.
 */
package com.talvatia.pay.saas.data;

import static com.talvatia.pay.saas.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.TestSupport;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.model.ShopInfoModel;
import com.talvatia.pay.saas.model.UserModel;
import com.talvatia.pay.saas.utils.Convert;
import com.talvatia.stub.server.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * getKey then login against the backend stand-in, in-process on a free port: the server checks
 * the MD5 password and issues the token later calls carry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataManagerLoginTest {

    /**
     * Shared by both tests; started once before the class and stopped once after it.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        TestSupport.stopServer(server);
    }

    @Test
    public void seedAccountLogsInAndLaterCallsCarryItsToken() throws Exception {
        // The device serial the requests carry, set before any call.
        LMAppConfig.appSn = "SN00000001";
        HttpStatus<ShopInfoModel> noLogin = await(l -> DataManager.getInstance().syncShopInfo(false, l));
        // Before any login, the shop call is refused with code 400001.
        assertEquals("400001", noLogin.code);

        HttpStatus<String> key = await(l -> DataManager.getInstance().getKey(l));
        assertTrue(key.msg, key.success);
        String pwd = Convert.MD5EncodeToHex("123456").toLowerCase();
        HttpStatus<UserModel> login = await(l -> DataManager.getInstance()
                .login("13800000001", pwd, false, true, l));
        assertTrue(login.msg, login.success);
        UserModel user = login.obj;
        // The token is 32 characters, and the server holds a session under it and the login's
        // timestamp, which later calls rely on.
        assertEquals(32, user.getToken().length());
        assertNotNull(server.getState().session(user.getToken(), user.getTimestamp()));
        // LoginCtrl keeps the logged-in user as this same object.
        assertSame(user, LoginCtrl.getInstance().getUserModel());
        assertEquals("1001", user.getShopId());
        assertFalse(user.isRealCashierRole());

        HttpStatus<ShopInfoModel> shop = await(l -> DataManager.getInstance().syncShopInfo(false, l));
        assertTrue(shop.msg, shop.success);
        assertEquals("塔瓦餐饮一店", shop.obj.getShopName());
    }

    @Test
    public void wrongPasswordAnswersTheServersMessage() throws Exception {
        LMAppConfig.appSn = "SN00000001";
        HttpStatus<String> key = await(l -> DataManager.getInstance().getKey(l));
        assertTrue(key.msg, key.success);
        String pwd = Convert.MD5EncodeToHex("000000").toLowerCase();
        HttpStatus<UserModel> login = await(l -> DataManager.getInstance()
                .login("13800000002", pwd, false, true, l));
        // A wrong password fails, and msg passes on the server's text 账号或密码错误 (wrong account or
        // password).
        assertFalse(login.success);
        assertEquals("账号或密码错误", login.msg);
    }
}
