package com.talvatia.pay.saas.ordering;

import static com.talvatia.pay.saas.TestSupport.await;
import static com.talvatia.pay.saas.TestSupport.tap;
import static com.talvatia.pay.saas.TestSupport.until;
import static com.talvatia.pay.saas.ordering.OrderingTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.TestSupport;
import com.talvatia.pay.saas.activity.DeskListActivity;
import com.talvatia.pay.saas.activity.ProductListActivity;
import com.talvatia.pay.saas.data.DataManager;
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
 * A desk business orders by table: a free table opens for its guests on the server, and an
 * opened one can be cancelled from its ordering screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeskOrderingTest {
    private StubServer server;
    private DeskListActivity desks;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        server = OrderingTestSupport.start();
        login("13800000001", null);
        desks = TestSupport.open(DeskListActivity.class, null);
        list = desks.findViewById(R.id.deskListView);
        until(() -> list.getAdapter().getCount() == 3);
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    private void enterGuests(String... keys) {
        Dialog keyboard = ShadowDialog.getLatestDialog();
        for (String key : keys) {
            keyboard.findViewById(key.equals("0") ? R.id.but0 : key.equals("2") ? R.id.but2 : R.id.but3).performClick();
        }
        keyboard.findViewById(R.id.btn_ok).performClick();
    }

    private static String serverState(String termId) throws InterruptedException {
        HttpStatus<DeskInfoModel> state = await(l -> DataManager.getInstance().saasDeskState(termId, l));
        return state.obj.getTableState();
    }

    @Test
    public void aTableOpensForItsGuestsAndIsCancelled() throws Exception {
        list.performItemClick(null, 0, 0);                // A1, free
        enterGuests("2");
        until(() -> shadowOf(desks).peekNextStartedActivity() != null);
        Intent ordering = shadowOf(desks).getNextStartedActivity();
        DeskInfoModel desk = (DeskInfoModel) ordering.getSerializableExtra("_model");
        assertEquals("01", desk.getTableState());
        assertEquals(2, desk.getCurSeatNum());
        assertEquals("01", serverState("D1001001"));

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
        list.performItemClick(null, 0, 0);
        enterGuests("0");
        assertEquals("请输入用餐人数", ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().dismiss();

        // another terminal opens A1 while this list still shows it free
        DeskInfoModel other = SqliteProductManager.getInstance().findDeskInfo("D1001001");
        other.setCurSeatNum(3);
        assertTrue(TestSupport.<DeskInfoModel>await(l -> DataManager.getInstance().saasOpenDesk(false, other, l)).success);

        list.performItemClick(null, 0, 0);
        enterGuests("2");
        until(() -> "桌台状态重新刷新，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(list.getAdapter().getItem(0).toString().contains("已开台"));
        assertEquals(null, shadowOf(desks).peekNextStartedActivity());
    }
}
