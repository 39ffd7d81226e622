/*
 * Runs the dish confirmation screen against a StubServer started by OrderingTestSupport, after a
 * login. In a shop, the screen shows the cart totals, takes a remark from SelectRemarkDialog and
 * passes it on to ConfirmOrderActivity. An empty cart or an amount over the limit starts nothing.
 * For a table, the desk model goes in as the _model extra. Placing the order creates it on the
 * server, sets the table dining and empties the cart, and a second order for the same table keeps
 * the order number.
 */
package com.talvatia.pay.saas.ordering;

import static com.talvatia.pay.saas.TestSupport.await;
import static com.talvatia.pay.saas.TestSupport.tap;
import static com.talvatia.pay.saas.TestSupport.until;
import static com.talvatia.pay.saas.ordering.OrderingTestSupport.login;
import static com.talvatia.pay.saas.ordering.ProductListActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.TestSupport;
import com.talvatia.pay.saas.activity.ConfirmDishsActivity;
import com.talvatia.pay.saas.activity.ProductListActivity;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.dialog.SelectRemarkDialog;
import com.talvatia.pay.saas.manager.ShopCartManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The selected dishes: a shop's cart goes on to checkout with its remark; a table's order is
 * created on the server for the kitchen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfirmDishsActivityTest {
    /**
     * Started fresh for each test and stopped in tearDown.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = OrderingTestSupport.start();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    /**
     * Looks the id up under bottomBarLl only, so the text comes from the bottom bar's view.
     */
    private static String bottom(ConfirmDishsActivity dishes, int id) {
        return ((TextView) dishes.findViewById(R.id.bottomBarLl).findViewById(id)).getText().toString();
    }

    @Test
    public void theSelectedDishesGoOnToTheBill() throws Exception {
        login("13800000000", "1002");
        ProductListActivity screen = TestSupport.open(ProductListActivity.class, null);
        RecyclerView products = screen.findViewById(R.id.productGridView);
        // The product grid fills later, so the taps wait for its first row.
        until(() -> products.getAdapter().getItemCount() > 0);
        tap(row(products, 0).findViewById(R.id.addBtn));
        tap(row(products, 0).findViewById(R.id.addBtn));
        tap(screen.findViewById(R.id.goBillTv));
        Intent next = shadowOf(screen).getNextStartedActivity();

        ConfirmDishsActivity dishes = TestSupport.open(ConfirmDishsActivity.class, next);
        // Two of the first product give 共2个商品 and ¥24.00, which is 12.00 each.
        assertEquals("共2个商品", bottom(dishes, R.id.countTv));
        assertEquals("¥24.00", bottom(dishes, R.id.payAmtTv));
        tap(dishes.findViewById(R.id.remarkLayout));
        SelectRemarkDialog remark = (SelectRemarkDialog) ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(R.id.valueEt)).setText("少冰");
        remark.findViewById(R.id.submitTv).performClick();
        // The main looper is idled so the remark reaches remarkTxtEt before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("少冰", ((TextView) dishes.findViewById(R.id.remarkTxtEt)).getText().toString());

        tap(dishes.findViewById(R.id.goBillTv));
        Intent checkout = shadowOf(dishes).getNextStartedActivity();
        assertEquals("com.talvatia.pay.saas.activity.ConfirmOrderActivity", checkout.getComponent().getClassName());
        // The remark travels to checkout under the intent_key extra.
        assertEquals("少冰", checkout.getStringExtra("intent_key"));
    }

    @Test
    public void anEmptyCartGoesNowhereAndTooLargeAnAmountIsRefused() throws Exception {
        login("13800000000", "1002");
        ConfirmDishsActivity dishes = TestSupport.open(ConfirmDishsActivity.class, null);
        tap(dishes.findViewById(R.id.goBillTv));
        // With an empty cart, goBillTv starts no activity.
        assertNull(shadowOf(dishes).getNextStartedActivity());

        // 1,000,000 cups at 12.00 is over 9,999,999.99
        ShopCartManager.getInstance().addProduct(SqliteProductManager.getInstance().findProduct(20101), 1_000_000);
        // Product 20101 at 1200 fen times 1,000,000 is 12,000,000.00, so a toast is shown and
        // nothing starts.
        tap(dishes.findViewById(R.id.goBillTv));
        assertEquals("订单金额超限", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(dishes).getNextStartedActivity());

        // clearTv empties the shared cart and closes the screen.
        tap(dishes.findViewById(R.id.clearTv));
        assertTrue(dishes.isFinishing());
        assertEquals(0, ShopCartManager.getInstance().getProductList().size());
    }

    @Test
    public void aTableOrderIsCreatedForTheKitchen() throws Exception {
        login("13800000001", null);
        // Desks are synced into the local store first, so findDeskInfo can find D1001002.
        TestSupport.<java.util.List<DeskInfoModel>>await(l -> DataManager.getInstance().syncDeskInfo(l));
        DeskInfoModel desk = SqliteProductManager.getInstance().findDeskInfo("D1001002");
        desk.setCurSeatNum(2);
        // Opened on the server for two guests, so the order goes to an opened table.
        assertTrue(TestSupport.<DeskInfoModel>await(l -> DataManager.getInstance().saasOpenDesk(false, desk, l)).success);
        ShopCartManager.getInstance().addProduct(SqliteProductManager.getInstance().findProduct(10101), 2);
        ShopCartManager.getInstance().addProduct(SqliteProductManager.getInstance().findProduct(10201), 2);
        Intent intent = new Intent().putExtra("_model", desk);
        ConfirmDishsActivity dishes = TestSupport.open(ConfirmDishsActivity.class,
                intent.setClassName("com.talvatia.pay.order.phone.pos", ConfirmDishsActivity.class.getName()));

        // the cashier of the order, from the shop's cashiers
        tap(dishes.findViewById(R.id.casiherRlL));
        // The cashier list shows in an AlertDialog once loaded, so the test waits for it; item 1
        // is 张收银.
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("张收银", ((TextView) dishes.findViewById(R.id.casiherTv)).getText().toString());

        tap(dishes.findViewById(R.id.goBillTv));
        // The screen finishes once the order has been placed.
        until(dishes::isFinishing);
        assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ShopCartManager.getInstance().getProductList().size());
        DeskInfoModel dining = SqliteProductManager.getInstance().findDeskInfo("D1001002");
        // The desk turns to 02 in the local store with an order number set, and the server reports
        // 02 too.
        assertEquals("02", dining.getTableState());
        assertTrue(dining.getOrderNo() > 0);
        assertEquals("02", TestSupport.<DeskInfoModel>await(l -> DataManager.getInstance().saasDeskState("D1001002", l)).obj.getTableState());

        // more dishes for the dining table go to the same order
        ShopCartManager.getInstance().addProduct(SqliteProductManager.getInstance().findProduct(10201), 1);
        ConfirmDishsActivity more = TestSupport.open(ConfirmDishsActivity.class, new Intent().putExtra("_model", dining)
                .setClassName("com.talvatia.pay.order.phone.pos", ConfirmDishsActivity.class.getName()));
        tap(more.findViewById(R.id.goBillTv));
        until(more::isFinishing);
        // The second order for the dining table keeps the same order number.
        assertEquals(dining.getOrderNo(), SqliteProductManager.getInstance().findDeskInfo("D1001002").getOrderNo());
    }
}
