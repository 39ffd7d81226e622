/*
 * Drives the ordering screen under Robolectric against the local test server. setUp starts the
 * app's stores and the server, logs in account 13800000000 in shop 1002, opens ProductListActivity
 * and waits for its product grid to have rows; tearDown stops the server. The helpers lay out a
 * RecyclerView at a fixed size so that row views exist, switch the product type, and feed key
 * events the way a hardware scanner types a code. Each test taps the screen and then checks the
 * result in the cart bar's texts, the cart manager or the product store.
 */
package com.talvatia.pay.saas.ordering;

import static com.talvatia.pay.saas.TestSupport.tap;
import static com.talvatia.pay.saas.TestSupport.until;
import static com.talvatia.pay.saas.ordering.OrderingTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.talvatia.pay.ability.scan.HMSScanActivity;
import com.talvatia.pay.saas.TestSupport;
import com.talvatia.pay.stub.camera.StubCamera;
import com.talvatia.pay.baselibrary.Messaage.BaseMessage;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.activity.PendingDishsActivity;
import com.talvatia.pay.saas.activity.ProductListActivity;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.manager.ShopCartManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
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

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

/**
 * The ordering screen of a shop (not a desk business), after login and the product sync: types,
 * products, the cart bar, parking, scanning, search and the quantity keyboard.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProductListActivityTest {
    /**
     * Kept only so that tearDown can stop the same server that start returned.
     */
    private StubServer server;
    private ProductListActivity activity;
    /**
     * Grid of the selected type's products; every test reads and taps its rows.
     */
    private RecyclerView products;

    @Before
    public void setUp() throws Exception {
        // The stores and the server must be up before login, because login talks to the server and
        // syncs the products that the screen then reads.
        server = OrderingTestSupport.start();
        login("13800000000", "1002");
        activity = TestSupport.open(ProductListActivity.class, null);
        products = activity.findViewById(R.id.productGridView);
        // The grid fills after the screen opens, so a test could see an empty adapter without this
        // wait.
        until(() -> products.getAdapter().getItemCount() > 0);
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    /**
     * A RecyclerView creates view holders only after measure and layout, so the list is laid out
     * in an exact 480 by 1600 frame first. A position that does not fit in that frame has no
     * holder, and the call then throws a NullPointerException.
     */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Right after the tap the grid can still show the previous type's products. The wait therefore
     * checks that the first row's name is the expected product, and a non-empty grid alone is not
     * enough.
     */
    private void showType(int index, String firstProduct) throws InterruptedException {
        RecyclerView types = activity.findViewById(R.id.productTypeListView);
        tap(row(types, index));
        until(() -> products.getAdapter().getItemCount() > 0
                && firstProduct.equals(((TextView) row(products, 0).findViewById(R.id.nameTv)).getText().toString()));
    }

    private void scan(String code) throws InterruptedException {
        // A real-time pause of 550 ms keeps this code separate from any earlier input.
        Thread.sleep(550);
        for (char c : code.toCharArray()) {
            // Each character becomes a press of KEYCODE_<c>, so digits map to KEYCODE_0 to
            // KEYCODE_9. A character with no such key name gives KEYCODE_UNKNOWN.
            activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.keyCodeFromString("KEYCODE_" + c), 0));
        }
        // Enter ends the code; idling the main looper then runs the work that the screen posted
        // for it.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void productsOfTwoTypesMakeTheCartCountAndAmounts() throws Exception {
        RecyclerView types = activity.findViewById(R.id.productTypeListView);
        // 饮品 and 小吃; the type without products is not listed
        assertEquals(2, types.getAdapter().getItemCount());
        tap(row(products, 1).findViewById(R.id.addBtn));    // 珍珠奶茶 15.00, sold at 13.00
        tap(row(products, 0).findViewById(R.id.addBtn));    // 柠檬茶 12.00
        showType(1, "薯条");
        tap(row(products, 0).findViewById(R.id.addBtn));    // 薯条 9.00

        // Three products: the amount to pay sums the sale prices, 13.00 + 12.00 + 9.00 = 34.00,
        // and the total sums the list prices, 15.00 + 12.00 + 9.00 = 36.00.
        assertEquals("3", text(R.id.countTv));
        assertEquals("¥34.00", text(R.id.payAmtTv));
        assertEquals("¥36.00", text(R.id.totalAmtTv));
        assertEquals("挂单", text(R.id.pendingOrderBtn));
        // Removing the 薯条 leaves 2 items, 13.00 + 12.00 = 25.00.
        tap(row(products, 0).findViewById(R.id.minusBtn));
        assertEquals("2", text(R.id.countTv));
        assertEquals("¥25.00", text(R.id.payAmtTv));

        // the type list counts the cart's products of each type when the screen opens
        ProductListActivity again = TestSupport.open(ProductListActivity.class, null);
        RecyclerView againTypes = again.findViewById(R.id.productTypeListView);
        until(() -> againTypes.getAdapter().getItemCount() == 2);
        // 饮品 holds the two teas still in the cart. 小吃 holds none now, so its count view is hidden
        // and no 0 is shown.
        assertEquals("2", ((TextView) row(againTypes, 0).findViewById(R.id.typeCountTv)).getText().toString());
        assertEquals(View.GONE, row(againTypes, 1).findViewById(R.id.typeCountTv).getVisibility());
    }

    @Test
    public void theCartPopUpChangesTheLines() throws Exception {
        tap(row(products, 0).findViewById(R.id.addBtn));    // 柠檬茶
        tap(row(products, 1).findViewById(R.id.addBtn));    // 珍珠奶茶
        tap(activity.findViewById(R.id.cartShopIv));
        // The popup is a private field, so it is read by reflection to check that it is showing
        // and to reach its list.
        Field field = ProductListActivity.class.getDeclaredField("bottomPopWindows");
        field.setAccessible(true);
        PopupWindow popup = (PopupWindow) field.get(activity);
        assertTrue(popup.isShowing());
        ListView lines = popup.getContentView().findViewById(R.id.cartListView);
        View first = lines.getAdapter().getView(0, null, lines);
        assertEquals("柠檬茶", ((TextView) first.findViewById(R.id.productNameTv)).getText().toString());
        // Adds a second 柠檬茶, so the cart count goes from 2 to 3.
        first.findViewById(R.id.addBtn).performClick();
        assertEquals("3", text(R.id.countTv));
        lines.getAdapter().getView(1, null, lines).findViewById(R.id.descBtn).performClick();
        assertEquals("2", text(R.id.countTv));
        assertEquals("¥24.00", text(R.id.payAmtTv));
        // Tapping the count of the only line left empties the cart, and with it the popup closes.
        lines.getAdapter().getView(0, null, lines).findViewById(R.id.countTv).performClick();
        assertEquals(0, ShopCartManager.getInstance().getProductList().size());
        assertTrue(!popup.isShowing());
    }

    @Test
    public void aParkedCartIsRecalled() throws Exception {
        // With an empty cart, the park button has nothing to park and only shows a toast.
        tap(activity.findViewById(R.id.pendingOrderBtn));
        assertEquals("暂时没有挂单", ShadowToast.getTextOfLatestToast());

        tap(row(products, 0).findViewById(R.id.addBtn));
        tap(row(products, 0).findViewById(R.id.addBtn));
        // Parking two 柠檬茶 moves them into the pending store, empties the cart and relabels the
        // button 取单.
        tap(activity.findViewById(R.id.pendingOrderBtn));
        assertEquals(0, ShopCartManager.getInstance().getProductList().size());
        assertEquals("取单", text(R.id.pendingOrderBtn));
        assertEquals(1, SqliteProductManager.getInstance().getPendingOrderList().size());

        tap(activity.findViewById(R.id.pendingOrderBtn));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PendingDishsActivity.class.getName(), next.getComponent().getClassName());
        PendingDishsActivity pending = TestSupport.open(PendingDishsActivity.class, next);
        ListView list = pending.findViewById(R.id.pendingListView);
        // Picking the first parked order closes the pending screen and puts its 2 × 12.00 = 24.00
        // back into the cart, which also removes it from the pending store.
        list.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(pending.isFinishing());
        assertEquals("2", text(R.id.countTv));
        assertEquals("¥24.00", text(R.id.payAmtTv));
        assertEquals(0, SqliteProductManager.getInstance().getPendingOrderList().size());
    }

    @Test
    public void aScannedBarcodeAddsItsProduct() throws Exception {
        scan("6901234567915");
        assertEquals("薯条", ShopCartManager.getInstance().getProductList().get(0).getProductModel().getGoodsName());
        scan("1234567");
        // The toast text is compared only while the cart still holds just the first product, so a
        // wrong add shows up as a mismatch against "".
        assertEquals("未找到该商品：1234567", ShopCartManager.getInstance().getProductList().size() == 1
                ? ShadowToast.getTextOfLatestToast() : "");

        // the camera: the stand-in scan screen hands in what it sees
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.CAMERA);
        tap(activity.findViewById(R.id.scanIv));
        Thread.sleep(550);
        // The intent that the tap started is built into a real HMSScanActivity; StubCamera.scan
        // then delivers the code that screen sees, and idling applies it to the cart.
        Robolectric.buildActivity(HMSScanActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        StubCamera.scan("6901234567892");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", text(R.id.countTv));

        // a customer's payment code goes to checkout with the cart
        scan("134567890123456789");
        // ConfirmOrderActivity is checked by name and receives the scanned code under
        // intent_pay_code.
        Intent checkout = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.talvatia.pay.saas.activity.ConfirmOrderActivity", checkout.getComponent().getClassName());
        assertEquals("134567890123456789", checkout.getStringExtra("intent_pay_code"));
    }

    @Test
    public void aProductSyncReloadsTheLists() throws Exception {
        // Empty product and type lists make the store empty; the posted message then has the
        // screen reload from it, and the grid drops to 0.
        SqliteProductManager.getInstance().saveProducts(Collections.emptyList(), Collections.emptyList());
        EventBus.getDefault().post(new BaseMessage(5));
        until(() -> products.getAdapter().getItemCount() == 0);
        // A fresh sync from the server refills the store, and the screen's grid goes back to its 2
        // products.
        DialogUtils.updateProduct(activity, false, null);
        until(() -> products.getAdapter().getItemCount() == 2);
    }

    @Test
    public void searchAndTheQuantityKeyboard() throws Exception {
        TextView search = activity.findViewById(R.id.search_et);
        RecyclerView found = activity.findViewById(R.id.searchListView);
        // Focus on the search field swaps in the search panel.
        search.requestFocus();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.searchProductLy).getVisibility());
        search.setText("奶茶");  // by name; initials and number match too
        // The main looper clock moves 600 ms ahead so that delayed search work runs before the
        // wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        until(() -> found.getAdapter().getItemCount() == 1);
        // A query that matches nothing shows the empty view and no rows.
        search.setText("xyz");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        until(() -> activity.findViewById(R.id.searchEmptyVew).getVisibility() == View.VISIBLE);
        // Dropping focus brings back the main product panel.
        search.clearFocus();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mainProductLy).getVisibility());

        // 珍珠奶茶 has 3 in stock and is not oversold
        tap(row(products, 1).findViewById(R.id.productCountTv));
        View keys = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Typing 5 on the pad is over the stock of 3, so the pad refuses it with a toast.
        keys.findViewWithTag("5").performClick();
        assertEquals("最大可输入3", ShadowToast.getTextOfLatestToast());
        keys.findViewWithTag("del").performClick();
        keys.findViewWithTag("2").performClick();
        // Delete, then 2 and ok, sets the line's quantity to 2.
        keys.findViewWithTag("ok").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", text(R.id.countTv));
        tap(row(products, 1).findViewById(R.id.addBtn));
        // The first add brings it to 3; the second is refused at the stock limit, so the count
        // stays 3.
        tap(row(products, 1).findViewById(R.id.addBtn));
        assertEquals("库存不足，剩余3", ShadowToast.getTextOfLatestToast());
        assertEquals("3", text(R.id.countTv));
    }
}
