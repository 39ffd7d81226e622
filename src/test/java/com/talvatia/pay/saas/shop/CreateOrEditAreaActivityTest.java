/*
 * Tests the dining-area editor against the test server after setUp logs in account 13800000001.
 * fromMenu and edit start the screen through the companion's toThere from the host, and opened
 * builds the activity that the host started. save taps save and waits for the screen to finish,
 * and serverArea finds an area by name in the server's shopAreas data. One test creates, edits and
 * deletes an area and checks both the server record and the local area list. The other checks the
 * name rule and that an area that has tables shows no delete icon.
 */
package com.talvatia.pay.saas.shop;

import static com.talvatia.pay.saas.TestSupport.tap;
import static com.talvatia.pay.saas.TestSupport.until;
import static com.talvatia.pay.saas.shop.ShopTestHelper.pick;
import static com.talvatia.pay.saas.shop.ShopTestHelper.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.TestSupport;
import com.talvatia.pay.saas.activity.areaManage.CreateOrEditAreaActivity;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.EditAreaModel;
import com.talvatia.pay.saas.model.UserModel;
import com.talvatia.stub.server.ServerData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 16: a dining area created, edited and deleted from the area menu, against the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CreateOrEditAreaActivityTest extends ShopTestHelper {
    /**
     * The logged-in user whose shop name and id are passed to every screen opened here.
     */
    private UserModel user;

    @Before
    public void setUp() throws Exception {
        user = ShopTestHelper.login("13800000001", "123456");
    }

    /** As the shop-keeper menu 区域管理 opens it, with the logged-in shop. */
    private CreateOrEditAreaActivity fromMenu() {
        CreateOrEditAreaActivity.Companion.toThere(host, user.getShopName(), user.getShopId(), user.isDeskBusi());
        return opened();
    }

    private CreateOrEditAreaActivity edit(String areaName) {
        EditAreaModel area = null;
        // The loop keeps the last area whose name matches; area stays null when no name matches.
        for (EditAreaModel model : SqliteProductManager.getInstance().findDeskAreaList()) {
            area = areaName.equals(model.getAreaName()) ? model : area;
        }
        CreateOrEditAreaActivity.Companion.toThere(host, user.getShopName(), user.getShopId(), true, area);
        return opened();
    }

    /**
     * Each call reads the host's next started intent, so it must follow the toThere call that
     * started it.
     */
    private CreateOrEditAreaActivity opened() {
        return Robolectric.buildActivity(CreateOrEditAreaActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private void save(CreateOrEditAreaActivity screen) {
        tap(screen.getBinding().saveBtn);
        // The screen finishes only after the server answers the save, so the checks that follow
        // can read the server data directly.
        until(screen::isFinishing);
    }

    private static JsonObject serverArea(String name) {
        return ServerData.find(server, "shopAreas", "areaName", name);
    }

    @Test
    public void areaCreatedEditedAndDeleted() {
        CreateOrEditAreaActivity screen = fromMenu();
        screen.getBinding().areaNameEt.setText("露台");
        screen.getBinding().sortTv.setText("3");
        // A touch down on the minimum-amount field opens the amount pad. Keys 8, 8, . and 5, then
        // ok, enter 88.5.
        screen.getBinding().minPayAmtEt.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Dialog pad = ShadowDialog.getLatestDialog();
        for (String key : new String[]{"8", "8", ".", "5", "ok"}) {
            tap(pad.getWindow().getDecorView().findViewWithTag(key));
        }
        tap(screen.getBinding().bidianDishTv);
        until(() -> screen.getSupportFragmentManager().findFragmentByTag("select_fragment") != null);
        // The selector fragment is filled with the shop's dishes, and 米饭 is picked and submitted.
        pick(screen.getSupportFragmentManager().findFragmentByTag("select_fragment"), "米饭");
        tap(screen.getSupportFragmentManager().findFragmentByTag("select_fragment").requireView().findViewById(R.id.submitBtn));
        tap(screen.getBinding().groupTv);
        until(() -> screen.getSupportFragmentManager().findFragmentByTag("select_fragment") != null);
        pick(screen.getSupportFragmentManager().findFragmentByTag("select_fragment"), "热菜");
        tap(screen.getSupportFragmentManager().findFragmentByTag("select_fragment").requireView().findViewById(R.id.submitBtn));
        assertEquals("米饭", screen.getBinding().bidianDishTv.getText().toString());
        save(screen);

        JsonObject area = serverArea("露台");
        assertEquals(3, area.get("areaSn").getAsInt());
        // The server stores the minimum amount in cents: 88.5 becomes 8850.
        assertEquals(8850, area.get("minCostAmt").getAsInt());
        // 米饭 is saved as goods 102 and 热菜 as type 11.
        assertEquals(102, area.getAsJsonArray("goodList").get(0).getAsJsonObject().get("goodsId").getAsInt());
        assertEquals(11, area.getAsJsonArray("typeList").get(0).getAsJsonObject().get("typeId").getAsInt());
        // The local list grows from the seed's 2 areas to 3 once the new area is synced.
        until(() -> SqliteProductManager.getInstance().findDeskAreaList().size() == 3);

        CreateOrEditAreaActivity editing = edit("露台");
        // The editor turns 8850 cents back into 88.50.
        assertEquals("88.50", editing.getBinding().minPayAmtEt.getText().toString());
        assertEquals("热菜", editing.getBinding().groupTv.getText().toString());
        editing.getBinding().areaNameEt.setText("露台A");
        save(editing);
        // The same areaId after the rename shows that the edit updated the record and did not
        // create a new one.
        assertEquals(area.get("areaId"), serverArea("露台A").get("areaId"));

        until(() -> "露台A".equals(SqliteProductManager.getInstance().findDeskAreaList().get(2).getAreaName()));
        CreateOrEditAreaActivity deleting = edit("露台A");
        tap(deleting.getBinding().deleteIv);
        // The delete asks first; submitTv on that dialog confirms it.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.submitTv));
        until(deleting::isFinishing);
        assertNull(serverArea("露台A"));
    }

    @Test
    public void areaNeedsANameAndAnAreaWithTablesCannotBeDeleted() {
        CreateOrEditAreaActivity screen = fromMenu();
        tap(screen.getBinding().saveBtn);
        assertEquals("请输入区域名称", ShadowToast.getTextOfLatestToast());

        // The desk areas are reloaded from the server first, so 大厅 is known to have tables when
        // the editor opens.
        TestSupport.<java.util.List<EditAreaModel>>await(l -> DataManager.getInstance().loadDeskArea(true, l));
        assertEquals(View.GONE, edit("大厅").getBinding().deleteIv.getVisibility());
    }
}
