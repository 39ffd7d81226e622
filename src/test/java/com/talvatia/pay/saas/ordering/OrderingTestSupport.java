package com.talvatia.pay.saas.ordering;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.LanguageUtils;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.TestSupport;
import com.talvatia.pay.saas.config.SSConfigManager;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.ShopCartManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.FuncMenuModel;
import com.talvatia.pay.saas.model.UserModel;
import com.talvatia.pay.saas.utils.Convert;
import com.talvatia.pay.saas.utils.MmkvUtil;
import com.talvatia.pay.translate.I18nUtils;
import com.talvatia.stub.server.StubServer;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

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
        TestSupport.forgetLastTap();
        LMAppConfig.appSn = "SN00000001";
        return TestSupport.startServer();
    }

    /** Logs in, in shopId when given (a merchant picks the shop), loads the permissions and syncs the products. */
    public static void login(String account, String shopId) throws Exception {
        String pwd = Convert.MD5EncodeToHex("123456").toLowerCase();
        assertTrue(TestSupport.<String>await(l -> DataManager.getInstance().getKey(l)).success);
        assertTrue(TestSupport.<UserModel>await(l -> DataManager.getInstance().login(account, pwd, false, false, l)).success);
        if (shopId != null) {
            // as the account picker does: the merchant's account logs in to work in the shop
            assertTrue(TestSupport.<UserModel>await(l -> DataManager.getInstance().wxLogin("wx-open-0001", account, shopId, l)).success);
        }
        // as LoginActivity does: the account is the cashier
        LoginCtrl.getInstance().getUserModel().setCashierId(account);
        assertTrue(TestSupport.<List<FuncMenuModel>>await(l -> DataManager.getInstance().loadSpPermission(false, l)).success);
        AtomicBoolean synced = new AtomicBoolean();
        DialogUtils.updateProduct(null, true, (success, msg, obj) -> synced.set(success));
        TestSupport.until(synced::get);
    }
}
