/*
 * Checks the config loads that follow login in MiscTestApp. Results records each listener call as
 * "ok" or the failure message, and the tests wait for the first entry with until. The first test
 * runs three loads in turn: the local settings sync, the server configuration, and the version
 * flag. The second test loads the server configuration with no saved user and expects the server's
 * session-expired message.
 */
package com.talvatia.pay.saas.manager;

import static com.talvatia.pay.saas.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.talvatia.pay.saas.MiscTestApp;
import com.talvatia.pay.saas.config.SettingConst;
import com.talvatia.pay.saas.config.utils.SettingSharedPrefenceUtil;
import com.talvatia.pay.saas.login.LoginCtrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The config loads at login against the backend stand-in: the local settings with the user's
 * business flags, the server's system configuration, and the one-second-shop flag.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MiscTestApp.class)
public class ConfigLoadTest {

    /** The listener's results: "ok" or the failure's message. */
    private static final class Results implements SystemConfigSyncManager.OnLoadListener, SystemNetConfigManager.OnLoadListener {
        /**
         * Listener calls can arrive on other threads while the test reads, hence a copy-on-write
         * list.
         */
        final List<String> list = new CopyOnWriteArrayList<>();

        @Override
        public void OnLoadSuccess() {
            list.add("ok");
        }

        @Override
        public void OnLoadFail(String msg) {
            list.add(msg);
        }
    }

    @Test
    public void loginLoadsLocalAndServerConfigAndTheShopFlag() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        MiscTestApp.login("13800000001");
        Results local = new Results();
        // Loading sets the business flag and money symbol in SettingConst as a side effect,
        // checked below.
        SystemConfigSyncManager.getIntance().configLoad(local);
        until(() -> !local.list.isEmpty());
        assertEquals("ok", local.list.get(0));
        assertTrue(SettingConst.isHeavyBusi);
        assertEquals("¥", SettingConst.moneySymbol);

        Results net = new Results();
        // Advances the system clock 11 seconds before the server configuration is set up and
        // loaded; the second test does the same.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(11));
        SystemNetConfigManager.getIntance().init(app);
        SystemNetConfigManager.getIntance().loadConfig(net);
        until(() -> !net.list.isEmpty());
        assertEquals("ok", net.list.get(0));
        // The loaded configuration's version id is stored in shared preferences.
        assertEquals("1", SettingSharedPrefenceUtil.getInstance(app).getVersionId());

        List<Boolean> hidden = new CopyOnWriteArrayList<>();
        AppVersionConfigManager.getInstance().load(hidden::add);
        // The listener is called twice: true at once while the flag is unknown, then false when
        // the answer arrives.
        until(() -> hidden.size() == 2);
        assertEquals("hidden until known, then shown off Huawei", List.of(true, false), hidden);
    }

    @Test
    public void serverConfigWithoutLoginFailsWithTheServersMessage() throws Exception {
        MiscTestApp.server();
        // With no saved user, the request carries no session and the server's refusal is passed to
        // OnLoadFail unchanged.
        LoginCtrl.getInstance().saveUserModel(null);
        Results net = new Results();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(11));
        SystemNetConfigManager.getIntance().init(RuntimeEnvironment.getApplication());
        SystemNetConfigManager.getIntance().loadConfig(net);
        until(() -> !net.list.isEmpty());
        assertEquals("登录已失效，请重新登录", net.list.get(0));
    }
}
