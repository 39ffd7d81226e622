/*
 * Checks the checkout screen against a fresh ordering server per test, with an account logged in
 * and two products in the cart. checkout opens the screen with a remark and an optional scanned
 * pay code and waits for its six pay types; choosePayType, eightyPercent and chooseMember set up
 * the order, and tapMakingTheOrder types the pickup number whenever a tap creates the order. paid
 * waits for the screen to close, checks that the cart is empty and fetches the order from the
 * server, so each test asserts what the server stored, not only what the screen showed. Card
 * payments go through PosSupportActivity, whose for-result replies are handed back by cardApp.
 */
package com.talvatia.pay.saas.activity;

import static com.talvatia.pay.saas.TestSupport.tap;
import static com.talvatia.pay.saas.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.talvatia.pay.fzgpos.support.PosSupportActivity;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.TestSupport;
import com.talvatia.pay.saas.config.SSConfigManager;
import com.talvatia.pay.saas.config.SettingsTest;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.dialog.ManualDiscontDialog;
import com.talvatia.pay.saas.dialog.OrderCreditDialog;
import com.talvatia.pay.saas.fragment.config.InputFragment;
import com.talvatia.pay.saas.fragment.config.MoreFragment;
import com.talvatia.pay.saas.manager.PayQueryManager;
import com.talvatia.pay.saas.manager.ShopCartManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.CustomerModel;
import com.talvatia.pay.saas.model.OrderModel;
import com.talvatia.pay.saas.ordering.OrderingTestSupport;
import com.talvatia.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Checkout of a fast-food shop's cart of two products (12.00 and 13.00 after its discount): the
 * order is created on the server stand-in with the discount chosen, and paid in cash, from the
 * member's stored value, by a scanned pay code, or by card through the card app's stand-in; the
 * paid order's ticket prints.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfirmOrderActivityTest {
    /**
     * A new server is started before each test and stopped after it, so orders, pickup numbers and
     * balances begin fresh every time.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = OrderingTestSupport.start();
        OrderingTestSupport.login("13800000000", "1002");
        // The two products total ¥25.00 on the screen, the base amount every test's numbers start
        // from.
        ShopCartManager.getInstance().addProduct(SqliteProductManager.getInstance().findProduct(20101), 1);
        ShopCartManager.getInstance().addProduct(SqliteProductManager.getInstance().findProduct(20102), 1);
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
        // Ends any pay query that a payment started, so it does not run on into the next test.
        PayQueryManager.getInstance().exitQueryState();
    }

    /**
     * An empty pay code means none was scanned; a non-empty one makes the screen create and pay
     * the order at once.
     */
    private static ConfirmOrderActivity checkout(String payCode) throws InterruptedException {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ConfirmOrderActivity.class)
                .putExtra(BaseConfirmOrderActivity.INTENT_KEY_REMARK, "少冰")
                .putExtra(BaseConfirmOrderActivity.INTENT_PAY_CODE, payCode);
        ConfirmOrderActivity screen = TestSupport.open(ConfirmOrderActivity.class, intent);
        // Six pay types means the list has been filled, so taps on it land.
        until(() -> payTypes(screen).getChildCount() == 6);
        return screen;
    }

    private static ViewGroup payTypes(ConfirmOrderActivity screen) {
        // The pay type labels are the children of the first child of payTypeView.
        return (ViewGroup) screen.binding.payTypeView.getChildAt(0);
    }

    /**
     * Taps each label that matches the name, then checks that the hint's first space-separated
     * word shows the chosen type.
     */
    private static void choosePayType(ConfirmOrderActivity screen, String name) {
        ViewGroup types = payTypes(screen);
        for (int i = 0; i < types.getChildCount(); i++) {
            if (name.equals(((TextView) types.getChildAt(i)).getText().toString())) {
                tap(types.getChildAt(i));
            }
        }
        assertEquals(name, screen.binding.payTypeView.getTextHintView().getText().toString().split(" ")[0]);
    }

    /** Types on the keyboard that the shop's checkout asks for the pickup number with. */
    private static void pickupNumber(String... keys) {
        // Keys are found by their tag in the latest dialog's window; "ok" submits what was typed.
        View keyboard = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (String key : keys) {
            keyboard.findViewWithTag(key).performClick();
        }
    }

    /** Taps the button; the order it makes takes a pickup number, as the shop asks for one. */
    private static void tapMakingTheOrder(ConfirmOrderActivity screen, View button) {
        // Read before the tap, because the tap itself sets orderModel when it creates the order; a
        // tap on an existing order gets no keyboard.
        boolean makesTheOrder = screen.delegate.orderModel == null;
        tap(button);
        if (makesTheOrder) {
            pickupNumber("1", "ok");
        }
    }

    /** Pays and waits for the success: the cart emptied and the screen closed after the countdown. */
    private static OrderModel pay(ConfirmOrderActivity screen) throws InterruptedException {
        tapMakingTheOrder(screen, screen.binding.confirmPayTv);
        return paid(screen);
    }

    private static OrderModel paid(ConfirmOrderActivity screen) throws InterruptedException {
        // The screen finishes only after the payment succeeds and its countdown ends.
        until(screen::isFinishing);
        assertEquals(0, ShopCartManager.getInstance().getProductList().size());
        return serverOrder(screen);
    }

    private static OrderModel serverOrder(ConfirmOrderActivity screen) throws InterruptedException {
        // The order number is turned into a string by the concatenation with "", and the answer's
        // obj is the server's copy of the order.
        return TestSupport.<OrderModel>await(l -> DataManager.getInstance()
                .getOrderInfo("" + screen.delegate.orderModel.getOrderNo(), false, l)).obj;
    }

    @Test
    public void twoProductsWithADiscountRuleArePaidInCash() throws Exception {
        ConfirmOrderActivity screen = checkout("");
        // 12.00 + 13.00 with no discount chosen yet.
        assertEquals("¥25.00", screen.binding.realPayAmtTv.getText().toString());
        // nothing happens without a pay type, and a scanned code that is no pay code is refused
        tap(screen.binding.confirmPayTv);
        assertEquals("请选择支付方式！！！", ShadowToast.getTextOfLatestToast());
        // A product barcode scanned as a pay code gets the screen's barcode toast and pays
        // nothing.
        screen.onScannerResult("6901234567890");
        assertEquals(screen.getString(R.string.toast_pay_barcode_is_right), ShadowToast.getTextOfLatestToast());

        // the shop's 80% rule takes 5.00 off
        eightyPercent(screen);
        assertEquals("¥20.00", screen.binding.realPayAmtTv.getText().toString());

        choosePayType(screen, "现金");
        OrderModel paid = pay(screen);
        assertEquals("02", paid.getOrderState());
        assertEquals("CASH", paid.getPayType());
        // The amounts are in cents: 2000 is the ¥20.00 collected, 25.00 × 0.8.
        assertEquals(2000, paid.getCashierDisAmt());
        assertEquals("少冰", paid.getUserMemo());
    }

    private static void eightyPercent(ConfirmOrderActivity screen) {
        tap(screen.binding.selectDisBtnTv);
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog rules = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicks the list's third entry, position 2, which the check below proves is the 80% rule.
        rules.getListView().performItemClick(null, 2, 2);
        // Runs the click's posted work so the discount name and amount are updated before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("八折", screen.binding.disountNameTv.getText().toString());
    }

    /** 34.00 at 八折, wiped to the yuan: the server records the 27.00 the screen collected. */
    @Test
    public void theServerRecordsTheAmountTheScreenCollected() throws Exception {
        // A third product brings the cart to 34.00.
        ShopCartManager.getInstance().addProduct(SqliteProductManager.getInstance().findProduct(20201), 1);
        ConfirmOrderActivity screen = checkout("");
        eightyPercent(screen);
        assertEquals("¥27.00", screen.binding.realPayAmtTv.getText().toString());
        choosePayType(screen, "现金");
        OrderModel paid = pay(screen);
        // 34.00 × 0.8 = 27.20, wiped to the yuan gives 27.00, so both the paid amount and the
        // cashier amount are 2700 cents.
        assertEquals(List.of(2700L, 2700L), List.of(paid.getPayAmt(), paid.getCashierDisAmt()));
    }

    @Test
    public void theLowestDiscountSwitchedOnInTheSettingsHoldsTheRule() throws Exception {
        // The settings screen reads this loaded data; without it the row for 001008 would show no
        // saved value.
        SSConfigManager.getInstance().loadNativeData(); // as the app's start loads the settings
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Reaches the settings the way the More tab does, by tapping its settings entry and
        // opening the activity it starts.
        tap(TestSupport.tab(host, new MoreFragment()).requireView().findViewById(R.id.settingTv));
        SettingActivity settings = TestSupport.open(SettingActivity.class, shadowOf(host).getNextStartedActivity());
        tap(SettingsTest.row(settings, "001008"));
        InputFragment input = (InputFragment) settings.getSupportFragmentManager().getFragments().get(0);
        RecyclerView values = input.requireView().findViewById(R.id.cfg_input_list);
        ((EditText) values.getChildAt(0).findViewById(R.id.cfg_input_value)).setText("90");
        // Saves 90 as the lowest whole-order discount; the switch is still off afterwards, as the
        // next check shows.
        input.requireView().findViewById(R.id.submitBtn).performClick();
        CompoundButton onOff = ((View) SettingsTest.row(settings, "001008").getParent()).findViewById(R.id.onOffSw);
        assertFalse(onOff.isChecked());
        onOff.performClick();
        assertEquals("整单最低折扣：90%", SettingsTest.row(settings, "001008").getText().toString());
        try {
            ConfirmOrderActivity screen = checkout("");
            eightyPercent(screen);
            // The switched-on floor of 90% overrides the 80% rule: 25.00 × 0.9 = 22.50.
            assertEquals("¥22.50", screen.binding.realPayAmtTv.getText().toString());
            choosePayType(screen, "现金");
            assertEquals(2250, pay(screen).getPayAmt());
        } finally {
            // The switch lives in the shared settings singleton, so it is turned off again even
            // when the checks fail, keeping other tests at their usual discount.
            SSConfigManager.getInstance().getGeneralConfig().setLowestState(false);
        }
    }

    @Test
    public void aManualDiscountPaidOnCredit() throws Exception {
        ConfirmOrderActivity screen = checkout("");
        tap(screen.binding.manualDisRl);
        ManualDiscontDialog manual = (ManualDiscontDialog) ShadowDialog.getLatestDialog();
        ((EditText) manual.findViewById(R.id.valueEt)).setText("90");
        manual.findViewById(R.id.submitTv).performClick();
        // A manual 90 gives 25.00 × 0.9 = 22.50.
        assertEquals("¥22.50", screen.binding.realPayAmtTv.getText().toString());

        choosePayType(screen, "挂账");
        // The order is not made yet, so this tap opens the credit dialog and submitting it then
        // asks for the pickup number.
        tap(screen.binding.confirmPayTv);
        OrderCreditDialog credit = (OrderCreditDialog) ShadowDialog.getLatestDialog();
        ((EditText) credit.findViewById(R.id.accountEt)).setText("王经理");
        credit.findViewById(R.id.submitTv).performClick();
        pickupNumber("1", "ok");
        OrderModel paid = paid(screen);
        assertEquals("account", paid.getPayType());
        // On credit the whole 22.50 is still recorded, as 2250 cents.
        assertEquals(2250, paid.getCashierDisAmt());
    }

    /** Picks the member of the phone number on the member screen that checkout opens. */
    private static void chooseMember(ConfirmOrderActivity screen, String phone) throws InterruptedException {
        // Selecting a member creates the order when none exists yet, which asks for a pickup
        // number first.
        tapMakingTheOrder(screen, screen.binding.selectMemberLl);
        until(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        // The member screen is opened with the very intent checkout started, so the result goes
        // back under that request.
        Intent query = shadowOf(screen).getNextStartedActivityForResult().intent;
        QueryMemberActivity members = TestSupport.open(QueryMemberActivity.class, query);
        ((TextView) members.findViewById(R.id.queryEt)).setText(phone);
        tap(members.findViewById(R.id.queryBtn));
        // the member chosen before is looked up first; wait for the one asked for
        ListView found = members.findViewById(R.id.memberLv);
        until(() -> found.getCount() == 1 && phone.equals(((CustomerModel) found.getItemAtPosition(0)).getPhone()));
        tap(members.findViewById(R.id.confirmBtn));
        // Hands the member screen's result back to checkout as if the member screen had returned
        // it.
        shadowOf(screen).receiveResult(query, Activity.RESULT_OK, shadowOf(members).getResultIntent());
    }

    @Test
    public void aMemberPaysWithTheirStoredValue() throws Exception {
        ConfirmOrderActivity screen = checkout("");
        choosePayType(screen, "会员储值");
        // choosing the member creates the order first; a member without the balance is refused
        chooseMember(screen, "13900000002");
        // This first member's balance is too low, so the tap shows the balance toast and nothing
        // is paid.
        tap(screen.binding.confirmPayTv);
        until(() -> "会员余额不足".equals(ShadowToast.getTextOfLatestToast()));

        chooseMember(screen, "13900000001");
        assertEquals("陈晓明", screen.binding.selectMemberTv.getText().toString());
        OrderModel paid = pay(screen);
        assertEquals("02", paid.getOrderState());
        CustomerModel member = TestSupport.<List<CustomerModel>>await(l -> DataManager.getInstance()
                .queryCustomer("13900000001", l)).obj.get(0);
        // The balance left after the 25.00 order is 2500 cents.
        assertEquals(2500, member.getBalance().longValue());
    }

    /** The order made at once takes the shop's next pickup number. */
    @Test
    public void aScannedPayCodePaysTheOrderAtOnce() throws Throwable {
        // The ticket printed while the block runs is returned as text.
        String printed = TestSupport.receiptPrinted(() -> {
            OrderModel paid = paid(checkout("134567890123456789"));
            assertEquals("02", paid.getOrderState());
            assertEquals("scte", paid.getPayType());
        });
        // The order made at once gets pickup number 0002 on the ticket.
        assertTrue(printed, printed.contains("结账单  自取 #0002\n"));
    }

    /** Runs the card app's stand-in on the request checkout started, and hands its answer back. */
    private static void cardApp(ConfirmOrderActivity screen) throws InterruptedException {
        // Each call handles one for-result request: it waits for the request, runs
        // PosSupportActivity on it until it finishes, then hands back its result code and data.
        until(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        PosSupportActivity app = Robolectric.buildActivity(PosSupportActivity.class, request).setup().get();
        until(app::isFinishing);
        shadowOf(screen).receiveResult(request, shadowOf(app).getResultCode(), shadowOf(app).getResultIntent());
    }

    @Test
    public void aCardIsPaidThroughTheCardApp() throws Exception {
        ConfirmOrderActivity screen = checkout("");
        choosePayType(screen, "刷卡");
        tap(screen.binding.confirmPayTv);
        // With no card app installed the tap shows the install toast and starts nothing.
        assertEquals("请至应用市场下载安装富友富掌柜", ShadowToast.getTextOfLatestToast());

        PackageInfo cardApp = new PackageInfo();
        cardApp.packageName = "com.talvatia.pay.fzgpos";
        cardApp.applicationInfo = new ApplicationInfo();
        cardApp.applicationInfo.packageName = cardApp.packageName;
        // Registering a package under the card app's name is what lets the next tap start it.
        shadowOf(screen.getPackageManager()).installPackage(cardApp);
        tapMakingTheOrder(screen, screen.binding.confirmPayTv);
        cardApp(screen); // the terminal's merchant, the same as the shop's card merchant
        cardApp(screen); // the card payment
        OrderModel paid = paid(screen);
        assertEquals("02", paid.getOrderState());
        assertEquals("BRUSHCARD", paid.getPayType());
    }

    /** The pickup number typed (none is refused) and the discount's line are on the ticket. */
    @Test
    public void thePaidOrdersTicketPrintsWithoutTheInvoiceLeftOut() throws Throwable {
        // A one-element array lets the lambda store the order number for the check after it.
        long[] orderNo = new long[1];
        String printed = TestSupport.receiptPrinted(() -> {
            ConfirmOrderActivity screen = checkout("");
            // With the invoice box unchecked, the ticket has no invoice line, as checked at the
            // end.
            screen.binding.fapiaoCb.setChecked(false);
            eightyPercent(screen);
            choosePayType(screen, "现金");
            tap(screen.binding.confirmPayTv);
            // Submitting with no digits is refused with the pickup-number toast and the keyboard
            // stays open.
            pickupNumber("ok");
            assertEquals("请输入取餐码", ShadowToast.getTextOfLatestToast());
            pickupNumber("6", "6", "ok");
            orderNo[0] = paid(screen).getOrderNo();
        });
        // The typed 66 and the order number are on the ticket header, and the second product at
        // 13.00 is listed.
        assertTrue(printed, printed.contains("结账单  自取 #66\n订单号: " + orderNo[0] + "\n") && printed.contains("珍珠奶茶 x1  13.00"));
        assertFalse(printed, printed.contains("开发票"));
        // The 80% rule shows as 5.00 off, and the cash line shows the 20.00 paid.
        assertTrue(printed, printed.contains("[优惠]\n八折: -5.00\n") && printed.contains("现金: 20.00"));
    }
}
