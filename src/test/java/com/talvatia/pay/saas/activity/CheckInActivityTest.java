/*
 * Drives the attendance screen end to end against the stub server, sharing one server across every
 * test in the class. login prepares the singletons the screen reads, signs in an account with a
 * hashed password, grants location permission and resets the double-tap guard, and wifi sets the
 * connection the screen sees. open then starts the screen from the home menu, answers the shift
 * picker if one is shown and waits for the punch status, and punch reads back what the server
 * recorded for an account. Each test uses its own account, so punches recorded by one test are
 * never found by another.
 */
package com.talvatia.pay.saas.activity;

import static com.talvatia.pay.saas.TestSupport.tap;
import static com.talvatia.pay.saas.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.CustomApplicaiton;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.TestSupport;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.model.MenuModel;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.utils.MmkvUtil;
import com.talvatia.pay.saas.views.CheckInShiftDataSelectDialog;
import com.talvatia.stub.server.CheckInHandlers;
import com.talvatia.pay.translate.I18nUtils;
import com.talvatia.stub.server.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Method;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.LocalDate;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Attendance from the home menu's 考勤薪资 against the backend stand-in: pick a shift, punch in
 * and out by the shop's Wi-Fi, and the rules that refuse a punch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CheckInActivityTest {
    /**
     * Started once for the class and stopped after its last test; punches recorded on it stay
     * there between tests.
     */
    private static StubServer server;
    private final Application app = ApplicationProvider.getApplicationContext();

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs before any test, so every login and punch in the class goes to this one server.
        server = TestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        TestSupport.stopServer(server);
    }

    /**
     * What the app's start does for this screen (the Application, CustomApplicaiton, does not run
     * here yet; toThere starts from its static instance), then a login.
     */
    private void login(String account) throws Exception {
        // Must run before the calls below, which read settings and language and track activities
        // through these singletons.
        MmkvUtil.init(app);
        I18nUtils.init(app);
        ActivityManager.getInstance().init(app);
        XLog.init(LogLevel.ALL);
        // A plain instance is created and its base context attached through reflection, because
        // attachBaseContext is protected in ContextWrapper; without it the static instance would
        // have no working context.
        CustomApplicaiton.applicaiton = new CustomApplicaiton();
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(CustomApplicaiton.applicaiton, app);
        LMAppConfig.appSn = "SN00000001";
        // The MD5 digest is formatted as 32 lowercase hex digits; the %032x width keeps the
        // leading zeros that BigInteger would otherwise drop.
        String pwd = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5")
                .digest("123456".getBytes(StandardCharsets.UTF_8))));
        AtomicReference<HttpStatus<?>> answer = new AtomicReference<>();
        // The login is sent only from inside the getKey callback, so it runs after the key request
        // has answered; its status lands in answer.
        DataManager.getInstance().getKey(key -> DataManager.getInstance().login(account, pwd, false, true, answer::set));
        until(() -> answer.get() != null);
        // The server's message is the failure text, so a refused login shows why.
        assertTrue(answer.get().msg, answer.get().success);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // the double-tap guard remembers the last tap of an earlier test's clock
        ClickUtils.isFastDoubleClick(Long.MIN_VALUE);
    }

    /**
     * Network id 1 marks a connected network and -1 none, so a null SSID reads as no Wi-Fi
     * connection.
     */
    private void wifi(String ssid, String bssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(bssid);
        shadowOf(info).setNetworkId(ssid == null ? -1 : 1);
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(info);
    }

    /** The screen as the home menu opens it, once its status is shown; picks the first shift when asked. */
    private CheckInActivity open() throws Exception {
        Intent started = TestSupport.homeMenu(MenuModel.CHECK_IN_SALARY);
        CheckInActivity activity = Robolectric.buildActivity(CheckInActivity.class, started).setup().get();
        // A first entry shows the shift picker, while an entry with a remembered shift goes
        // straight to the shift line; either one means the screen has loaded.
        until(() -> ShadowDialog.getLatestDialog() instanceof CheckInShiftDataSelectDialog
                && ShadowDialog.getLatestDialog().isShowing()
                || activity.findViewById(R.id.tv_shift_info).isShown());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof CheckInShiftDataSelectDialog && dialog.isShowing()) {
            RecyclerView shifts = dialog.findViewById(R.id.recyclerView);
            // Lays out the picker's list first; without it the holder at position 0 would not
            // exist yet and the lookup would return null.
            shadowOf(Looper.getMainLooper()).idle();
            tap(shifts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.shiftCard));
            tap(dialog.findViewById(R.id.submit));
        }
        // A non-empty punch-in status means the screen has fetched its punch state, so the
        // callers' taps act on a loaded screen.
        until(() -> ((TextView) activity.findViewById(R.id.tv_up_status)).length() > 0);
        return activity;
    }

    /**
     * Scans the server's recorded punches and returns the first one for the account, or null when
     * it has none.
     */
    private static JsonObject punch(String account) {
        for (JsonElement e : CheckInHandlers.punches(server)) {
            if (account.equals(e.getAsJsonObject().get("account").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void punchInAndOutByTheShopWifiAreRecordedAndTheShiftIsKept() throws Exception {
        login("13800000001");
        wifi("Shop-1001", "AA:BB:CC:DD:EE:01");
        CheckInActivity activity = open();
        assertEquals("当前班次：" + LocalDate.now() + " 早班 09:00–18:00",
                ((TextView) activity.findViewById(R.id.tv_shift_info)).getText().toString());

        tap(activity.findViewById(R.id.layout_check_in));
        TextView up = activity.findViewById(R.id.tv_up_status);
        // Polls until the server has the punch-in time and the screen's status ends with that same
        // time, so both sides agree.
        until(() -> punch("13800000001") != null && punch("13800000001").has("checkInTime")
                && up.getText().toString().endsWith(punch("13800000001").get("checkInTime").getAsString()));
        JsonObject punch = punch("13800000001");
        assertEquals("1", punch.get("shiftId").getAsString());
        assertEquals(LocalDate.now().toString(), punch.get("workDate").getAsString());
        assertEquals("AA:BB:CC:DD:EE:01", punch.getAsJsonObject("checkInBy").get("bssid").getAsString());
        // After a punch-in the punch-in button is dimmed to 0.35 alpha.
        assertEquals(0.35f, activity.findViewById(R.id.layout_check_in).getAlpha(), 0.001f);

        tap(activity.findViewById(R.id.layout_check_out));
        // Once punched out, the check-out button's label changes to the update wording, since a
        // later check-out may replace it.
        until(() -> punch("13800000001").has("checkOutTime")
                && "更新下班卡".contentEquals(((TextView) activity.findViewById(R.id.layout_check_out)).getText()));
        assertEquals("打卡成功", ShadowToast.getTextOfLatestToast());

        // the next entry restores the shift picked before
        activity.finish();
        // The dialog shown last before reopening; if the second entry showed a shift picker it
        // would become the latest and the next check would fail.
        Dialog shiftDialog = ShadowDialog.getLatestDialog();
        CheckInActivity again = open();
        assertSame(shiftDialog, ShadowDialog.getLatestDialog());
        // The reopened screen shows the same shift line as the first one.
        assertEquals(((TextView) activity.findViewById(R.id.tv_shift_info)).getText().toString(),
                ((TextView) again.findViewById(R.id.tv_shift_info)).getText().toString());
    }

    @Test
    public void withoutTheShopWifiAFixGrownStaleRefusesThePunch() throws Exception {
        login("13800000002");
        // This network is not the shop's, so the screen has to fall back on the location fix
        // below.
        wifi("Guest", "00:11:22:33:44:55");
        CheckInActivity activity = open();
        TextView status = activity.findViewById(R.id.tv_can_check_in_status);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2305);
        fix.setLongitude(121.4738);
        fix.setTime(System.currentTimeMillis());
        // The fix carries the current elapsed-realtime time too, so its age is measured on the
        // clock that the looper advances below.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        // A fresh fix inside the attendance area allows a punch.
        assertEquals("已进入考勤范围，可打卡", status.getText().toString());

        // 16 s later the fix is stale: the punch is refused with the reason on screen
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        tap(activity.findViewById(R.id.layout_check_in));
        shadowOf(Looper.getMainLooper()).idle();
        // The refused punch's toast is the same text as the status line.
        assertEquals(status.getText().toString(), ShadowToast.getTextOfLatestToast());
        assertEquals("定位失败，打卡失败", ShadowToast.getTextOfLatestToast());
        // Nothing is recorded on the server for the refused punch.
        assertNull(punch("13800000002"));
    }
}
