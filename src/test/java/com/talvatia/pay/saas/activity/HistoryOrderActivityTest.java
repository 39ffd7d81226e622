package com.talvatia.pay.saas.activity;

import static com.talvatia.pay.saas.TestSupport.await;
import static com.talvatia.pay.saas.TestSupport.until;
import static com.talvatia.pay.saas.fragment.order.OrderTestSupport.login;
import static com.talvatia.pay.saas.fragment.order.OrderTestSupport.serverOrder;
import static com.talvatia.pay.saas.fragment.order.OrderTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.talvatia.pay.device.socket.SocketClientManager;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.dialog.OrderRefundDialog;
import com.talvatia.pay.saas.fragment.order.OrderTestSupport;
import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.saas.config.SSConfigManager;
import com.talvatia.pay.saas.model.OrderModel;
import com.talvatia.pay.saas.route.FyRoute;
import com.talvatia.pay.stub.printer.StubPrinter;
import com.talvatia.stub.server.ServerData;
import com.talvatia.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/**
 * Order history (job 11), opened by its menu route, against the server stand-in's seed orders of
 * shop 1001.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HistoryOrderActivityTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    private StubServer server;
    private HistoryOrderActivity activity;

    @Before
    public void setUp() throws Exception {
        server = OrderTestSupport.start(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the history from the order-flow menu's route and waits for its first order's detail. */
    private void open(String account) {
        login("SN00000001", account, true);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FyRoute.INSTANCE.startActivity(host, "/order/list", null);
        Intent started = shadowOf(host).getNextStartedActivity();
        activity = Robolectric.buildActivity(HistoryOrderActivity.class, started).setup().get();
        until(() -> text(R.id.historyOrderIdTv).equals("订单号：1001000004") && text(R.id.goodsNumTv).equals("共1件"));
        settle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void select(int row, String orderNo) {
        RecyclerView list = activity.findViewById(R.id.orderListRv);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        until(() -> text(R.id.historyOrderIdTv).equals("订单号：" + orderNo) && text(R.id.goodsNumTv).equals("共4件"));
        settle();
    }

    private void refund(String reason) {
        activity.findViewById(R.id.refundBtn).performClick();
        OrderRefundDialog dialog = (OrderRefundDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.reasonEt)).setText(reason);
        dialog.findViewById(R.id.submitTv).performClick();
    }

    @Test
    public void paidOrderIsFoundSeenAndRefunded() {
        open("13800000001");
        assertEquals(5, ((RecyclerView) activity.findViewById(R.id.orderListRv)).getAdapter().getItemCount());
        select(1, "1001000001");
        assertEquals("现金 : ¥56.00", text(R.id.goodsPayTypeTv).trim());
        assertEquals("找零:¥4.00", text(R.id.goodsChangeTv));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.refundBtn).getVisibility());

        refund("菜品有误");
        until(() -> text(R.id.goodsReturnMoneyTv).equals("退款金额：¥56.00"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.goodsReturnMoneyTv).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.refundBtn).getVisibility());
        OrderModel onServer = serverOrder("1001000001");
        assertEquals("99", onServer.getOrderState());
        assertEquals(5600, onServer.getRefundAmt());
    }

    /** A search that finds nothing leaves nothing to refund, not the order shown before it. */
    @Test
    public void searchThatFindsNothingLeavesNoRefund() {
        open("13800000001");
        select(1, "1001000001");
        ((EditText) activity.findViewById(R.id.search_et)).setText("1009999999");
        until(() -> text(R.id.goodsMemoTv).equals("当前无数据"));
        assertEquals(View.GONE, activity.findViewById(R.id.refundBtn).getVisibility());
    }

    /** An order that the server holds without its channel shows, with no refund. */
    @Test
    public void orderWithoutChannelShowsWithNoRefund() {
        ServerData.find(server, "orders", "orderNo", "1001000001").remove("channelType");
        open("13800000001");
        select(1, "1001000001");
        assertEquals(View.GONE, activity.findViewById(R.id.refundBtn).getVisibility());
    }

    @Test
    public void reprintsGoToThePrinters() throws Exception {
        StubPrinter printer = StubPrinter.start(0);
        try {
            SSConfigManager.getInstance().init(app);
            SSConfigManager.getInstance().setDevice(SSDeviceManager.RECEIPT_PRINTER, printer.address());
            open("13800000001");
            select(1, "1001000001");

            activity.findViewById(R.id.printTicketBtn).performClick();
            assertTrue(printer.awaitCuts(1, 10_000));
            settle();
            activity.findViewById(R.id.printBackBtn).performClick();
            assertTrue(printer.awaitCuts(2, 10_000));
            settle();
            activity.findViewById(R.id.printLabelBtn).performClick();
            assertTrue(printer.awaitCuts(3, 10_000));
            String printed = printer.text();
            assertTrue(printed, printed.contains("结账单(补打)") && printed.contains("订单号: 1001000001")
                    && printed.contains("宫保鸡丁 x1  38.00") && printed.contains("现金: 56.00"));
            assertTrue(printed, printed.contains("出品单") && printed.contains("米饭 x2\n") && printed.contains("备注: 少辣"));
            assertTrue(printed, printed.endsWith("A01  1/1\n酸梅汤\n\u001dVB\u0000"));
        } finally {
            SSConfigManager.getInstance().setDevice(SSDeviceManager.RECEIPT_PRINTER, "");
            SocketClientManager.getInstance().removeClient(StubPrinter.HOST, printer.port());
            printer.close();
        }
    }

    /** The order was refunded elsewhere since its detail was shown: the server refuses. */
    @Test
    public void refundOfAnOrderNoLongerRefundableIsRefused() {
        open("13800000001");
        select(1, "1001000001");
        HttpStatus<OrderModel> elsewhere = await(l -> DataManager.getInstance()
                .orderRefundAmt(serverOrder("1001000001"), true, null, 0, "退单", false, l));
        assertTrue(elsewhere.msg, elsewhere.success);

        refund("重复退款");
        until(() -> "该订单不可退款".equals(ShadowToast.getTextOfLatestToast()));
        until(() -> activity.findViewById(R.id.refundBtn).getVisibility() == View.GONE);
    }

    /** Reverse checkout needs its permission: the cashier has none, the shop manager has it. */
    @Test
    public void reverseCheckoutOnlyWithItsPermission() {
        open("13800000002");
        select(1, "1001000001");
        assertEquals(View.GONE, activity.findViewById(R.id.antiCheckoutBtn).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.shopCb).getVisibility());
        activity.finish();

        open("13800000001");
        select(1, "1001000001");
        activity.findViewById(R.id.antiCheckoutBtn).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("88", serverOrder("1001000001").getOrderState());
    }
}
