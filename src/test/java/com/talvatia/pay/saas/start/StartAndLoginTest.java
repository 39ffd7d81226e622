/*
 * Tests the app's start and login as a user goes through them. Each test starts its own server
 * and, through reflection, clears static fields a process would keep, so every test begins like a
 * fresh install. Helpers read started screens off the app or an activity, fill and submit the
 * login screen, and find views by their text. shopKeeperMenu chains these: log in as the shop
 * manager, open the shop-keeper tab, scroll to a menu group, and click the named menu. The tests
 * then check the splash and its agreement, which layout each account type gets, where menus lead,
 * and how login refuses bad input.
 */
package com.talvatia.pay.saas.start;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.talvatia.pay.dialog.utils.Tools;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.TestSupport;
import com.talvatia.pay.saas.activity.LoginActivity;
import com.talvatia.pay.saas.activity.MainActivity;
import com.talvatia.pay.saas.fragment.order.OrderListFragment;
import com.talvatia.pay.saas.activity.QueryMemberActivity;
import com.talvatia.pay.saas.activity.VipRechargeActivity;
import com.talvatia.pay.saas.activity.areaManage.CreateOrEditAreaActivity;
import com.talvatia.pay.saas.activity.WelcomeActivity;
import com.talvatia.pay.saas.dialog.AgreementDialog;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.utils.MmkvUtil;
import com.talvatia.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import static com.talvatia.pay.saas.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start as a user meets it: the splash with its agreement, the login screen, and
 * logging in against the backend stand-in to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * A fresh server per test, unlike the shop tests, where one server serves the whole class.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // The secure Android id is set to the same serial the shop tests use.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "SN00000001");
        // Permissions the start-up reads are granted up front, so no request stands between the
        // screens.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE);
        // static state a process keeps: this test starts as a new install would
        reset(ClickUtils.class, "lastClickTime", 0L);
        reset(Tools.class, "lastClickTime", 0L);
        // Dropping the login controller's static instance means no login state from an earlier
        // test survives.
        reset(LoginCtrl.class, "instance", null);
    }

    /**
     * Writes a static field through reflection. setAccessible allows private fields, and the null
     * receiver works because the field is static. A renamed field throws NoSuchFieldException, and
     * a boxed 0L is unboxed into a long field.
     */
    private static void reset(Class<?> cls, String field, Object value) throws Exception {
        Field f = cls.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    /**
     * Reads from the application's queue of started intents. Returns null when the queue is empty
     * or when the intent names no component; such an intent is counted as consumed all the same.
     */
    private Class<?> nextStarted() {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent() == null ? null : classOf(next);
    }

    /** The next screen the activity started (the system's permission request is no screen). */
    private static Class<?> nextScreen(Activity activity) {
        // Unlike nextStarted, this reads the given activity's queue and skips intents without a
        // component, such as the system's permission request.
        Intent next = nextScreenIntent(activity);
        return next == null ? null : classOf(next);
    }

    private static Intent nextScreenIntent(Activity activity) {
        Intent next;
        // Intents without a component are discarded until an explicit one or the end of the queue;
        // null means no screen was started.
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    private static Class<?> classOf(Intent intent) {
        try {
            // Loads the class named by the intent; an unknown name fails the test as an
            // AssertionError.
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by the given time, running any delayed tasks that fall
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private WelcomeActivity launch() {
        // The launch intent comes from the package manager, and WelcomeActivity is built from it
        // and taken through creation to resumed.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
    }

    @Test
    public void firstLaunchShowsTheAgreementAndAcceptingLeadsToLogin() {
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // On a first launch the agreement dialog is up and no screen has been started yet.
        assertTrue(dialog instanceof AgreementDialog && dialog.isShowing());
        assertNull(nextStarted());

        dialog.findViewById(R.id.agreeTv).performClick();
        // 100 ms pass after agreeing; the flag must then be saved and the login screen started.
        idle(100);
        assertTrue(MmkvUtil.get(AgreementDialog.Companion.getSH_AGREEMENT(), false));
        assertEquals(LoginActivity.class, nextStarted());
    }

    @Test
    public void anAcceptedAgreementIsNotAskedAgain() {
        // With the agreement already accepted, no dialog appears.
        MmkvUtil.put(AgreementDialog.Companion.getSH_AGREEMENT(), true);
        launch();
        assertNull(ShadowDialog.getLatestDialog());
        idle(1100);
        // After 1100 ms the login screen has been started exactly once; the second read is null.
        assertEquals(LoginActivity.class, nextStarted());
        assertNull(nextStarted());
    }

    private LoginActivity loginScreen(String account, String password, boolean agree) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.account)).setText(account);
        ((EditText) login.findViewById(R.id.account_pass)).setText(password);
        // The agreement control's selected state stands for the user's consent.
        login.findViewById(R.id.agreeIv).setSelected(agree);
        return login;
    }

    /**
     * Submits valid credentials for the given account and waits until the login screen starts
     * something; that screen's class is returned.
     */
    private Class<?> logIn(String account) throws InterruptedException {
        LoginActivity login = loginScreen(account, "123456", true);
        login.findViewById(R.id.user_logon).performClick();
        Intent[] started = new Intent[1];
        // The intent is written into a one-element array because a lambda can only capture
        // effectively final locals.
        until(() -> (started[0] = shadowOf(login).getNextStartedActivity()) != null);
        return classOf(started[0]);
    }

    @Test
    public void aShopManagerLogsInToTheManageLayout() throws Exception {
        assertEquals(MainActivity.class, logIn("13800000001"));
        // MainActivity is built fresh with no intent; it depends only on state the login left
        // behind.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The bottom bar turning visible is taken as the sign that the main screen has finished
        // loading.
        until(() -> main.findViewById(R.id.bottomView).getVisibility() == android.view.View.VISIBLE);
        // The shop manager gets the shop-keeper tab and no order tab.
        assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.shopKeeperMv).getVisibility());
        assertEquals(android.view.View.GONE, main.findViewById(R.id.orderMv).getVisibility());
    }

    @Test
    public void aCashierLogsInToThePosLayout() throws Exception {
        assertEquals(MainActivity.class, logIn("13800000002"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        until(() -> main.findViewById(R.id.bottomView).getVisibility() == android.view.View.VISIBLE);
        // The cashier gets the order tab, while both the shop-keeper and work-space tabs are gone.
        assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.orderMv).getVisibility());
        assertEquals(android.view.View.GONE, main.findViewById(R.id.shopKeeperMv).getVisibility());
        assertEquals(android.view.View.GONE, main.findViewById(R.id.workSpaceMv).getVisibility());
    }

    /**
     * A depth-first search returning the first TextView, in child order, whose text equals the
     * given string. contentEquals compares a CharSequence, including styled text, with a String.
     * Returns null when nothing matches.
     */
    private static android.view.View withText(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = withText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aLoggedInUserGoesFromTheSplashToTheMainScreen() throws Exception {
        // A login first leaves a session behind, and the preset agreement keeps the splash from
        // showing its dialog.
        logIn("13800000002");
        MmkvUtil.put(AgreementDialog.Companion.getSH_AGREEMENT(), true);
        WelcomeActivity splash = launch();
        Class<?>[] next = new Class<?>[1];
        until(() -> (next[0] = nextScreen(splash)) != null);
        assertEquals(MainActivity.class, next[0]);
        // Another 1000 ms pass with no second screen, so the splash navigates only once.
        idle(1000);
        assertNull(nextScreen(splash));
    }

    /** The shop manager taps a menu of the main screen's shop-keeper tab; the screen it starts. */
    private Intent shopKeeperMenu(int group, String name) throws Exception {
        logIn("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        until(() -> main.findViewById(R.id.bottomView).getVisibility() == android.view.View.VISIBLE);
        main.findViewById(R.id.shopKeeperMv).performClick();
        android.view.View[] menu = new android.view.View[1];
        androidx.recyclerview.widget.RecyclerView[] groups = new androidx.recyclerview.widget.RecyclerView[1];
        // The group index must be below the adapter's item count before scrolling to it, or there
        // is no such group.
        until(() -> (groups[0] = main.findViewById(R.id.funcRw)) != null
                && groups[0].getAdapter() != null && groups[0].getAdapter().getItemCount() > group);
        // the menu's group scrolled to, as the user would
        until(() -> {
            // The scroll is repeated on each poll and the whole window is searched again, since
            // the named menu appears only once its group's views are bound.
            groups[0].scrollToPosition(group);
            return (menu[0] = withText(main.getWindow().getDecorView(), name)) != null;
        });
        // The stored click time is cleared so this click is not measured against the one that
        // opened the tab.
        reset(ClickUtils.class, "lastClickTime", 0L);
        ((android.view.View) menu[0].getParent()).performClick();
        // Returns the first explicit intent the main screen started, extras included, so callers
        // can check them or build the screen from it.
        return nextScreenIntent(main);
    }

    @Test
    public void aShopKeeperMenuOpensItsRegisteredScreen() throws Exception {
        // the shop's group ("店铺") is the third
        Intent area = shopKeeperMenu(2, "区域管理");
        assertEquals(CreateOrEditAreaActivity.class, classOf(area));
        // The area screen is expected to receive shop id 1001, the shop's name, and the boolean
        // flag set to true.
        assertEquals("1001", area.getStringExtra(CreateOrEditAreaActivity.INTENT_SHOP_ID));
        assertEquals("塔瓦餐饮一店", area.getStringExtra(CreateOrEditAreaActivity.INTENT_SHOP_NAME));
        assertTrue(area.getBooleanExtra(CreateOrEditAreaActivity.INTENT_SHOP_BUSI, false));
    }

    /** 会员充值 shares 查询会员's route, but opens the query in recharge mode: one member found, his recharge. */
    @Test
    public void theVipChargeMenuOpensTheRechargeOfTheMemberFound() throws Exception {
        // the cashier's group ("收银") is the fifth
        QueryMemberActivity query = Robolectric.buildActivity(QueryMemberActivity.class, shopKeeperMenu(4, "会员充值")).setup().get();
        ((EditText) query.findViewById(R.id.queryEt)).setText("13900000001");
        // Cleared again because the menu click happened moments earlier.
        reset(ClickUtils.class, "lastClickTime", 0L);
        query.findViewById(R.id.queryBtn).performClick();
        Class<?>[] next = new Class<?>[1];
        until(() -> (next[0] = nextScreen(query)) != null);
        // Finding one member leads straight to the recharge screen.
        assertEquals(VipRechargeActivity.class, next[0]);
    }

    @Test
    public void aHomeMenuEntryOpensItsScreen() throws Exception {
        logIn("13800000002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The polling waits until the home screen has inflated the member query icon.
        until(() -> main.findViewById(R.id.queryVipIv) != null);
        reset(ClickUtils.class, "lastClickTime", 0L);
        main.findViewById(R.id.queryVipIv).performClick();
        assertEquals(QueryMemberActivity.class, nextScreen(main));
    }

    @Test
    public void theHomeGridsOrderEntrySelectsTheOrderTab() throws Exception {
        logIn("13800000002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        android.view.View[] entry = new android.view.View[1];
        until(() -> main.findViewById(R.id.menuRw) != null
                && (entry[0] = withText(main.findViewById(R.id.menuRw), "订单")) != null);
        reset(ClickUtils.class, "lastClickTime", 0L);
        ((android.view.View) entry[0].getParent().getParent()).performClick();
        idle(100);
        // The order entry switches the main screen to the order fragment and marks the order tab
        // as selected.
        assertTrue(main.getCurrentFragment() instanceof OrderListFragment);
        assertTrue(main.findViewById(R.id.orderMv).isSelected());
    }

    @Test
    public void loginRefusesWhatTheScreenChecksAndShowsTheServersMessage() throws Exception {
        // The screen itself refuses three inputs, each with its own toast: an empty account, a
        // five-character password (below the six required), and an unselected agreement.
        loginScreen("", "123456", true).findViewById(R.id.user_logon).performClick();
        assertEquals("请输入帐号", ShadowToast.getTextOfLatestToast());
        // 600 ms pass between attempts.
        idle(600);
        loginScreen("13800000001", "12345", true).findViewById(R.id.user_logon).performClick();
        assertEquals("登录密码长度不能少于6位", ShadowToast.getTextOfLatestToast());
        idle(600);
        loginScreen("13800000001", "123456", false).findViewById(R.id.user_logon).performClick();
        assertEquals("请确认是否已阅读《个人信息保护政策》和《用户协议》", ShadowToast.getTextOfLatestToast());
        idle(600);
        // A well-formed but wrong password reaches the server; its message is shown as a toast and
        // no screen is started.
        LoginActivity login = loginScreen("13800000001", "654321", true);
        login.findViewById(R.id.user_logon).performClick();
        until(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextStarted());
    }
}
