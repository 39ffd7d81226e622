/*
 * Hosts OrderListFragment in a bare activity against a fresh StubServer for each test, created in
 * setUp and stopped in tearDown. Each test logs in through OrderTestSupport.login first, and show
 * then adds the fragment. Loading runs on other threads, so waitForRows polls until the adapter's
 * order numbers equal the expected list, in order. The tests cover tab and date filters,
 * completing an order by camera scan with a spoken confirmation, refusing a typed order number,
 * the view shown without order permission, and recovering from a stale sign key on a terminal not
 * bound to a shop.
 */
package com.talvatia.pay.saas.fragment.order;

import static com.talvatia.pay.saas.TestSupport.await;
import static com.talvatia.pay.saas.TestSupport.until;
import static com.talvatia.pay.saas.fragment.order.OrderTestSupport.login;
import static com.talvatia.pay.saas.fragment.order.OrderTestSupport.serverOrder;
import static com.talvatia.pay.saas.fragment.order.OrderTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.flyco.tablayout.CommonTabLayout;
import com.talvatia.pay.ability.scan.HMSScanActivity;
import com.talvatia.pay.stub.camera.StubCamera;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.model.OrderModel;
import com.talvatia.pay.saas.model.ShopInfoModel;
import com.talvatia.stub.server.StubServer;

import org.devio.hi.ui.cityselector.DateSelectorDialogFragment;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The main screen's order list (job 12), hosted as the main screen hosts it, against the server
 * stand-in's seed orders of shop 1001.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderListFragmentTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * A new server for each test, because scans change order states on it.
     */
    private StubServer server;
    private OrderListFragment fragment;

    @Before
    public void setUp() throws Exception {
        server = OrderTestSupport.start(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void show() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        fragment = OrderListFragment.getInstance(true);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    private <T extends View> T view(int id) {
        return fragment.requireView().findViewById(id);
    }

    /** The order numbers of the list's rows. */
    private List<String> rows() {
        // Reads the adapter rather than child views, so rows not laid out on screen are counted
        // too.
        ListView list = view(R.id.listView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(((OrderModel) list.getAdapter().getItem(i)).getOrderNoStr());
        }
        return rows;
    }

    private void waitForRows(String... orderNos) {
        // The lists are compared in order, so the right orders in a different sequence keep until
        // waiting.
        until(() -> rows().equals(Arrays.asList(orderNos)));
    }

    private static String day(int offset) {
        // The offset is in whole days of 86,400,000 ms from now. It is formatted as yyyy-MM-dd
        // with Locale.US so the digits are ASCII; day(-2) is the date two days ago.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() + offset * 86_400_000L));
    }

    @Test
    public void listShowsTheServersOrdersByTabAndDate() {
        login("SN00000001", "13800000001", true);
        show();
        // With the default tab and date range these four seed orders come back in this order.
        // 1001000005 falls outside the range and only appears after the date pick below.
        waitForRows("1001000004", "1001000001", "1001000002", "1001000003");
        ListView list = view(R.id.listView);
        // getView builds row 1 straight from the adapter, so its texts can be read without it
        // being on screen.
        View paid = list.getAdapter().getView(1, null, list);
        assertEquals("订单号：1001000001", ((TextView) paid.findViewById(R.id.orderNoTv)).getText().toString());
        assertEquals("已完成", ((TextView) paid.findViewById(R.id.orderStatusTv)).getText().toString());
        assertEquals("¥56.00", ((TextView) paid.findViewById(R.id.orderAmtTv)).getText().toString());
        assertEquals(day(0).replace("-", "."), ((TextView) view(R.id.endTimeTv)).getText().toString());
        String start = day(-2).replace("-", ".");
        // When the start date is in the current year, its "yyyy." prefix is dropped and the label
        // reads "MM.dd"; otherwise the full dotted date shows. The end label always shows the full
        // date.
        assertEquals(start.startsWith(day(0).substring(0, 5).replace("-", ".")) ? start.substring(5) : start,
                ((TextView) view(R.id.startTimeTv)).getText().toString());

        CommonTabLayout tabs = view(R.id.typeTabLayout);
        // Title 1 keeps orders 04 and 02, title 4 keeps 03, and title 2 keeps 01, which shows as
        // completed above.
        tabs.getTitleView(1).performClick();
        waitForRows("1001000004", "1001000002");
        tabs.getTitleView(4).performClick();
        waitForRows("1001000003");
        tabs.getTitleView(2).performClick();
        waitForRows("1001000001");

        // Lets the tab requests still under way answer, so a late reply cannot overwrite the list
        // filtered by date.
        settle();
        view(R.id.selectTimeView).performClick();
        DateSelectorDialogFragment dates = null;
        // The date dialog is found among the fragment's children; if it never showed, dates stays
        // null and the call below fails.
        for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
            if (child instanceof DateSelectorDialogFragment) {
                dates = (DateSelectorDialogFragment) child;
            }
        }
        // Calls the dialog's listener directly instead of driving its pickers. Twelve to nine days
        // back holds only 1001000005, and the start label then shows that full date.
        dates.getListener().selectedTime(day(-12), day(-9));
        waitForRows("1001000005");
        assertEquals(day(-12).replace("-", "."), ((TextView) view(R.id.startTimeTv)).getText().toString());
    }

    @Test
    public void scannedAcceptedOrderIsCompletedAndOthersAreRefused() {
        login("SN00000001", "13800000001", true);
        show();
        waitForRows("1001000004", "1001000001", "1001000002", "1001000003");
        // Granting the camera permission first lets the scan icon open the camera activity instead
        // of asking for it.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

        view(R.id.scanCodeIv).performClick();
        cameraScan("1001000002");
        until(() -> ShadowTextToSpeech.getLastTextToSpeechInstance() != null);
        ShadowTextToSpeech voice = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // onInit is called by hand with SUCCESS so the announcement queued at the scan is spoken
        // and can be read back.
        voice.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(Collections.singletonList("订单#0002已完成"), voice.getSpokenTextList());
        // The spoken text names the order by its last four digits. The server now holds the order
        // in state "06", the state the completed order 1001000001 is later checked to keep.
        assertEquals("06", serverOrder("1001000002").getOrderState());

        // a scanner that types into the search field: one lookup once the typing has stopped
        settle();
        EditText field = view(R.id.editText);
        // The number goes in one character at a time.
        for (char c : "1001000001".toCharArray()) {
            field.append(String.valueOf(c));
        }
        // The refusal toast must appear and the not-found toast must not, so no lookup ran on a
        // partial number. The already-completed order keeps its state.
        until(() -> "无效订单！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowToast.showedToast("订单不存在"));
        assertEquals("06", serverOrder("1001000001").getOrderState());
    }

    /** The camera screen the scan opened reads the code. */
    private void cameraScan(String code) {
        // The intent started by the scan tap is passed to the activity so it gets that intent's
        // extras; StubCamera.scan then delivers the code to it.
        Robolectric.buildActivity(HMSScanActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        StubCamera.scan(code);
    }

    /** Without the order-flow permission the list is replaced by the no-permission view. */
    @Test
    public void noPermissionShowsNoOrders() {
        // An account loaded without permissions: login skips loadSpPermission.
        login("SN00000001", "13800000002", false);
        show();
        // No rows are expected, so there is no change to wait for; settle gives the loads time to
        // answer first.
        settle();
        assertEquals(View.VISIBLE, view(R.id.noPermissionView).getVisibility());
        assertEquals(View.GONE, view(R.id.havePerimissonGroup).getVisibility());
        assertEquals(Collections.emptyList(), rows());
    }

    /**
     * A stale terminal key (400001) on a terminal bound to no shop: a new key, the binding prompt,
     * and once bound the list loads.
     */
    @Test
    public void staleKeyOnUnboundTerminalIsRenewedAndBound() {
        login("SN00000099", "13800000000", true);
        // Switches the terminal to shop 1001 through changeShop with an empty first argument, and
        // checks that it succeeded before the list opens.
        HttpStatus<ShopInfoModel> shop = await(l -> DataManager.getInstance().changeShop("", "1001", l));
        assertTrue(shop.msg, shop.success);
        // Overwriting the sign key makes the list's first request fail, which starts the renewal
        // and binding path.
        LMAppConfig.signKey = "stale";
        show();
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("当前收银机未绑定门店，是否绑定到当前门店？", shadowOf(prompt).getMessage().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Once bound, the list also holds 1002000001, and the user's terminal id becomes T1001002.
        waitForRows("1001000004", "1001000001", "1001000002", "1002000001", "1001000003");
        assertEquals("T1001002", LoginCtrl.getInstance().getUserModel().getTermId());
    }
}
