package com.talvatia.pay.saas;

import static org.junit.Assert.assertTrue;

import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.http.HttpUtils;
import com.talvatia.pay.saas.model.UserModel;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.Convert;
import com.talvatia.pay.saas.utils.MmkvUtil;
import com.talvatia.pay.translate.I18nUtils;
import com.talvatia.stub.server.StubServer;

/**
 * The part of the app's start that the account picker, upgrade, config and settings tests need
 * (the whole start is MyApplication's) and the backend stand-in in-process.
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
        try {
            TestSupport.forgetLastTap();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The backend stand-in, started once, with the app pointed at it. */
    public static StubServer server() throws Exception {
        if (server == null) {
            server = TestSupport.startServer();
        }
        System.setProperty(HttpUtils.BASE_URL_PROPERTY, server.getBaseUrl());
        return server;
    }

    /** Logs in with a seed account (password 123456) as the login screen does. */
    public static UserModel login(String account) throws Exception {
        server();
        assertTrue(TestSupport.<String>await(l -> DataManager.getInstance().getKey(l)).success);
        String pwd = Convert.MD5EncodeToHex("123456").toLowerCase();
        HttpStatus<UserModel> login = TestSupport.await(l -> DataManager.getInstance().login(account, pwd, false, true, l));
        assertTrue(login.msg, login.success);
        return login.obj;
    }
}
