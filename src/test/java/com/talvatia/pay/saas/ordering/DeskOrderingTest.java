/*
 * Tests a table business from the desk list against a StubServer. It covers opening a free table
 * through OpenTableSelectStandardFragment and cancelling it, a table opened by another terminal,
 * and paying and refunding a dining table's order. setUp logs in, opens DeskListActivity and waits
 * for its three desks. The tests then reach later screens by reading the intents the earlier ones
 * start and opening them with TestSupport.open. checkoutOfA2 holds the steps the two payment tests
 * share and leaves the order number and the cart screen in fields for them.
 */
package com.talvatia.pay.saas.ordering;

import static com.talvatia.pay.saas.TestSupport.await;
import static com.talvatia.pay.saas.TestSupport.tap;
import static com.talvatia.pay.saas.TestSupport.until;
import static com.talvatia.pay.saas.fragment.order.OrderTestSupport.settle;
import static com.talvatia.pay.saas.ordering.OrderingTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.TestSupport;
import com.talvatia.pay.saas.activity.ConfirmDishsActivity;
import com.talvatia.pay.saas.activity.ConfirmOrderActivity;
import com.talvatia.pay.saas.activity.DeskListActivity;
import com.talvatia.pay.saas.activity.HistoryOrderActivity;
import com.talvatia.pay.saas.activity.OrderCartActivity;
import com.talvatia.pay.saas.activity.ProductListActivity;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.dialog.OrderRefundDialog;
import com.talvatia.pay.saas.fragment.heavyMeal.OpenTableSelectStandardFragment;
import com.talvatia.pay.saas.manager.ShopCartManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.route.FyRoute;
import com.talvatia.stub.server.ServerData;
import com.talvatia.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * A desk business orders by table: a free table opens through the open-table dialog on the
 * server, an opened one can be cancelled from its ordering screen, and a dining one's order is
 * paid from the desk list, its ticket printed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeskOrderingTest {
    private StubServer server;
    private DeskListActivity desks;
    private ListView list;
    /**
     * Set by checkoutOfA2; the payment test checks that paying finishes this screen too.
     */
    private OrderCartActivity cart;
    /**
     * Set by checkoutOfA2 from the local desk record after the order is placed; the refund part
     * finds the order by it.
     */
    private long orderNo;

    @Before
    public void setUp() throws Exception {
        server = OrderingTestSupport.start();
        login("13800000001", null);
        desks = TestSupport.open(DeskListActivity.class, null);
        list = desks.findViewById(R.id.deskListView);
        // The list fills from the server, so the tests wait for all three desks before tapping
        // rows by position.
        until(() -> list.getAdapter().getCount() == 3);
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    /** Taps the free A1: the open-table dialog, with the seed's menus. */
    private OpenTableSelectStandardFragment openTableDialog() {
        list.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is found by its fragment tag, open_table, after the main looper has run.
        return (OpenTableSelectStandardFragment) desks.getSupportFragmentManager().findFragmentByTag("open_table");
    }

    private static void addGuest(OpenTableSelectStandardFragment dialog) {
        // Taps the count button of the first meal standard, adding one guest.
        tap(dialog.binding.standardRw.getChildAt(0).findViewById(R.id.tcAddCountTv));
    }

    /**
     * Reads the table state from the server, not from the local store.
     */
    private static String serverState(String termId) throws InterruptedException {
        HttpStatus<DeskInfoModel> state = await(l -> DataManager.getInstance().saasDeskState(termId, l));
        return state.obj.getTableState();
    }

    @Test
    public void aTableOpensThroughTheDialogAndIsCancelled() throws Exception {
        OpenTableSelectStandardFragment dialog = openTableDialog();
        // Two taps give two guests, which the desk handed on carries as its seat count.
        addGuest(dialog);
        addGuest(dialog);
        tap(dialog.binding.inputRemarkTv);
        Dialog remark = ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(R.id.valueEt)).setText("靠窗");
        tap(remark.findViewById(R.id.submitTv));
        tap(dialog.binding.openTableBtn);
        // Opening waits on the server, so the test waits until an activity has been started.
        until(() -> shadowOf(desks).peekNextStartedActivity() != null);
        Intent ordering = shadowOf(desks).getNextStartedActivity();
        DeskInfoModel desk = (DeskInfoModel) ordering.getSerializableExtra("_model");
        assertEquals("01", desk.getTableState());
        assertEquals(2, desk.getCurSeatNum());
        DeskInfoModel opened = TestSupport.<DeskInfoModel>await(l -> DataManager.getInstance().saasDeskState("D1001001", l)).obj;
        assertEquals("01", opened.getTableState());
        // The server keeps the first menu, the remark, and the login phone as the opening person.
        assertEquals(List.of("商务套餐", "靠窗", "13800000001"),
                List.of(opened.openMenus.get(0).getGoodsName(), opened.openRemark, opened.openPersonId));

        // The ordering screen is opened with the same intent, so it gets the desk; the hand icon
        // shows for an opened table.
        ProductListActivity screen = TestSupport.open(ProductListActivity.class, ordering);
        View more = screen.findViewById(R.id.handIv);
        assertEquals(View.VISIBLE, more.getVisibility());
        tap(more);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);   // 撤台
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(screen::isFinishing);
        assertEquals("00", SqliteProductManager.getInstance().findDeskInfo("D1001001").getTableState());
        assertEquals("00", serverState("D1001001"));
    }

    @Test
    public void aTableOpenedElsewhereIsReloaded() throws Exception {
        OpenTableSelectStandardFragment dialog = openTableDialog();
        tap(dialog.binding.menuGw.getChildAt(2));          // 自助点餐, no meal standards: no guests yet
        tap(dialog.binding.openTableBtn);
        // With no guests, opening is refused with a toast.
        assertEquals("请输入用餐人数", ShadowToast.getTextOfLatestToast());
        dialog.dismiss();

        // another terminal opens A1 while this list still shows it free
        DeskInfoModel other = SqliteProductManager.getInstance().findDeskInfo("D1001001");
        // Opened straight through DataManager for three guests, so the list on screen still shows
        // A1 free.
        other.setCurSeatNum(3);
        assertTrue(TestSupport.<DeskInfoModel>await(l -> DataManager.getInstance().saasOpenDesk(false, other, l)).success);

        dialog = openTableDialog();
        addGuest(dialog);
        // Opening the now-taken table fails: a toast asks for a retry, the list reloads with A1
        // shown as opened, and no ordering screen starts.
        tap(dialog.binding.openTableBtn);
        until(() -> "桌台状态重新刷新，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(list.getAdapter().getItem(0).toString().contains("已开台"));
        assertEquals(null, shadowOf(desks).peekNextStartedActivity());
    }

    /** A2 opened for two, 鱼香肉丝 x2 ordered, its order opened from the desk list, at checkout with 现金 chosen. */
    private Activity checkoutOfA2() throws Exception {
        DeskInfoModel a2 = SqliteProductManager.getInstance().findDeskInfo("D1001002");
        a2.setCurSeatNum(2);
        assertTrue(TestSupport.<DeskInfoModel>await(l -> DataManager.getInstance().saasOpenDesk(false, a2, l)).success);
        // Product 10102 is 鱼香肉丝; two of them make 56.00, which is 28.00 each.
        ShopCartManager.getInstance().addProduct(SqliteProductManager.getInstance().findProduct(10102), 2);
        ConfirmDishsActivity dishes = TestSupport.open(ConfirmDishsActivity.class, new Intent().putExtra("_model", a2)
                .setClassName("com.talvatia.pay.order.phone.pos", ConfirmDishsActivity.class.getName()));
        tap(dishes.findViewById(R.id.goBillTv));
        until(dishes::isFinishing);
        // Read from the local desk, which placing the order has updated.
        orderNo = SqliteProductManager.getInstance().findDeskInfo("D1001002").getOrderNo();

        // Resuming the desk list reloads it until A2, in row 1, shows as dining.
        getInstrumentation().callActivityOnResume(desks);
        until(() -> list.getAdapter().getItem(1).toString().contains("就餐中"));
        list.performItemClick(null, 1, 1);
        cart = TestSupport.open(OrderCartActivity.class, shadowOf(desks).getNextStartedActivity());
        until(() -> "合计：¥56.00".equals(((TextView) cart.findViewById(R.id.orderAmtTv)).getText().toString()));
        assertEquals("鱼香肉丝 x2  ¥56.00", ((ListView) cart.findViewById(R.id.orderLinesLv)).getItemAtPosition(0));

        tap(cart.findViewById(R.id.payOrderTv));
        Activity checkout = TestSupport.open(ConfirmOrderActivity.class, shadowOf(cart).getNextStartedActivity());
        ViewGroup payTypes = (ViewGroup) ((ViewGroup) checkout.findViewById(R.id.payTypeView)).getChildAt(0);
        // Six pay types must arrive before one is chosen, and 56.00 is the amount to pay.
        until(() -> payTypes.getChildCount() == 6);
        assertEquals("¥56.00", ((TextView) checkout.findViewById(R.id.realPayAmtTv)).getText().toString());
        tap(payTypes.getChildAt(1));                        // 现金
        // Returns with 现金 selected and confirmPayTv not yet tapped, so each test decides how the
        // payment goes.
        return checkout;
    }

    @Test
    public void aTablesOrderIsPaidFromTheDeskListAndItsTicketPrinted() throws Throwable {
        // receiptPrinted runs the steps and returns the receipt text printed while they ran.
        String printed = TestSupport.receiptPrinted(() -> {
            Activity checkout = checkoutOfA2();
            tap(checkout.findViewById(R.id.confirmPayTv));
            until(checkout::isFinishing);
            assertTrue(cart.isFinishing());
            getInstrumentation().callActivityOnResume(desks);
            // Paying finishes both checkout and the cart screen, and the resumed list shows A2
            // free again.
            until(() -> list.getAdapter().getItem(1).toString().contains("空闲"));
        });
        // The receipt is the dine-in bill, with the order line and the invoice prompt.
        assertTrue(printed, printed.contains("结账单  堂食") && printed.contains("鱼香肉丝 x2  56.00") && printed.contains("扫码开发票"));

        // 订单流水 opens on the paid order and refunds it
        FyRoute.INSTANCE.startActivity(desks, "/order/list", null);
        HistoryOrderActivity history = TestSupport.open(HistoryOrderActivity.class, shadowOf(desks).getNextStartedActivity());
        until(() -> ("订单号：" + orderNo).equals(((TextView) history.findViewById(R.id.historyOrderIdTv)).getText().toString()));
        settle();
        tap(history.findViewById(R.id.refundBtn));
        OrderRefundDialog refund = (OrderRefundDialog) ShadowDialog.getLatestDialog();
        ((EditText) refund.findViewById(R.id.reasonEt)).setText("菜品有误");
        refund.findViewById(R.id.submitTv).performClick();
        // A refund of the whole 56.00 shows on the history screen once the server answers.
        until(() -> "退款金额：¥56.00".equals(((TextView) history.findViewById(R.id.goodsReturnMoneyTv)).getText().toString()));
    }

    @Test
    public void aTablesOrderChangedElsewhereIsNotPaid() throws Exception {
        Activity checkout = checkoutOfA2();
        // another terminal adds a dish to the order meanwhile
        JsonObject order = ServerData.find(server, "orders", "orderNo", String.valueOf(orderNo));
        // The server's order is changed in place by appending a copy of its first detail line, so
        // it no longer matches what checkout shows.
        order.getAsJsonArray("detailList").add(order.getAsJsonArray("detailList").get(0).deepCopy());
        tap(checkout.findViewById(R.id.confirmPayTv));
        until(checkout::isFinishing);
        // Payment is refused with a toast, and after settle the server's order is still in state
        // 01.
        assertEquals("订单信息发生变化，请重新下单", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals("01", order.get("orderState").getAsString());
    }
}
