/*
 * Tests the open-table dialog for a logged-in host. setUp stores two menus in the local product
 * store, one with two meal standards and one without. It then installs a callback that flattens
 * each open request into `opened` and shows the dialog. Each test drives the dialog's own views
 * and reads back `opened`, a toast, or the dialog's child fragments. JUnit 4 runs the inherited
 * startApp before this class's setUp, so `host` already exists when the dialog is shown.
 */
package com.talvatia.pay.saas.shop;

import static com.talvatia.pay.saas.TestSupport.tap;
import static com.talvatia.pay.saas.shop.ShopTestHelper.pick;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.fragment.heavyMeal.OpenTableSelectStandardFragment;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.LevelProductModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/** Job 19: a table opened with a menu, guests by meal standard, dining time, remark and opener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OpenTableSelectStandardFragmentTest extends ShopTestHelper {
    /**
     * Filled by the callback only; it stays empty when the dialog refuses to open a table, which
     * aStandardMenuNeedsGuests relies on.
     */
    private final List<Object> opened = new ArrayList<>();
    private OpenTableSelectStandardFragment dialog;

    @Before
    public void setUp() throws Exception {
        ShopTestHelper.login("13800000001", "123456");
        // Menu 201 carries two meal standards (prices 8800 and 4400) that become the two rows of
        // standardRw; menu 202 has isNormal true and no userList, so it has no standards.
        List<LevelProductModel> menus = new Gson().fromJson("[{\"goodsId\":201,\"goodsName\":\"商务套餐\",\"isNormal\":false,"
                + "\"userList\":[{\"mealStdName\":\"成人\",\"standardGoodsPrice\":8800},{\"mealStdName\":\"儿童\",\"standardGoodsPrice\":4400}]},"
                + "{\"goodsId\":202,\"goodsName\":\"自助点餐\",\"isNormal\":true}]", new TypeToken<List<LevelProductModel>>() {
        }.getType());
        // Stored before the dialog exists; the first test expects 商务套餐 and its two standards to be
        // on screen without any further setup.
        SqliteProductManager.getInstance().saveLevelProductList(menus);
        dialog = new OpenTableSelectStandardFragment();
        // The callback is a Kotlin function type seen from Java, so the lambda must return
        // Unit.INSTANCE. Only the first picked menu's name is kept, followed by guests, minutes,
        // remark and opener id in parameter order.
        dialog.setCallBack((fragment, menusPicked, guests, minutes, remark, openPersonId) -> {
            opened.addAll(List.of(menusPicked.get(0).getGoodsName(), guests, minutes, remark, openPersonId));
            return Unit.INSTANCE;
        });
        dialog.show(host.getSupportFragmentManager(), "open_table");
        // Running the main looper commits the show transaction and binds the views; without it
        // `dialog.binding` would not be ready.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tableOpenedWithGuestsTimeAndRemark() {
        // The opener field is expected to be prefilled for the account logged in by setUp.
        assertEquals("李店长", dialog.binding.inputOpenCashierTv.getText().toString());
        // Two taps on row 0 and one on row 1 give 2 + 1 = 3 guests, which the next assertion reads
        // back.
        tap(dialog.binding.standardRw.getChildAt(0).findViewById(R.id.tcAddCountTv));
        tap(dialog.binding.standardRw.getChildAt(0).findViewById(R.id.tcAddCountTv));
        tap(dialog.binding.standardRw.getChildAt(1).findViewById(R.id.tcAddCountTv));
        assertEquals("3", dialog.binding.inputGuestCountTv.getText().toString());

        // The time field opens a child picker tagged select_time; the option 1.5小时 is expected to
        // arrive in the callback as 90 minutes (1.5 × 60).
        tap(dialog.binding.inputTimeTv);
        Fragment times = dialog.getChildFragmentManager().findFragmentByTag("select_time");
        pick(times, "1.5小时");
        tap(times.requireView().findViewById(R.id.submitBtn));
        tap(dialog.binding.inputRemarkTv);
        // The remark editor is a plain Dialog rather than a child fragment, so it is found as the
        // latest dialog.
        Dialog remark = ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(R.id.valueEt)).setText("靠窗");
        tap(remark.findViewById(R.id.submitTv));

        tap(dialog.binding.openTableBtn);
        // The order follows the callback parameters: menu name, 3 guests, 90 minutes, the remark
        // typed, and the login account as opener id.
        assertEquals(List.of("商务套餐", 3, 90, "靠窗", "13800000001"), opened);
    }

    @Test
    public void theStandardMenuOpensWithTheTypedGuests() {
        tap(dialog.binding.menuGw.getChildAt(0));           // 标准菜单: no meal standards
        tap(dialog.binding.inputGuestCountTv);
        // The tag is looked up exactly as spelled, "inpunt_guest_count"; a different spelling
        // returns null and requireView is never reached.
        View guests = dialog.getChildFragmentManager().findFragmentByTag("inpunt_guest_count").requireView();
        ((EditText) guests.findViewById(R.id.valueEt)).setText("2");
        tap(guests.findViewById(R.id.submitTv));
        tap(dialog.binding.openTableBtn);
        // Only menu name and guest count are checked, since time, remark and opener are not set in
        // this test.
        assertEquals(List.of("标准菜单", 2), opened.subList(0, 2));
    }

    @Test
    public void aRestartWhileTheGuestsAreAskedClosesTheirDialog() {
        // The guest-count child is opened, then the activity is recreated. `host` and `dialog`
        // still point at the old instances.
        tap(dialog.binding.inputGuestCountTv);
        host.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // The restored dialog is fetched from the current activity's fragment manager by its show
        // tag.
        Fragment restored = ((AppCompatActivity) ActivityManager.getInstance().getCurrentActivity())
                .getSupportFragmentManager().findFragmentByTag("open_table");
        // An empty child list means the guest-count input did not come back with the restored
        // dialog.
        assertEquals(List.of(), restored.getChildFragmentManager().getFragments());
    }

    @Test
    public void aStandardMenuNeedsGuests() {
        // No guests are picked for the preselected menu with standards, so a toast is shown and
        // the callback never runs.
        tap(dialog.binding.openTableBtn);
        assertEquals("请选择餐标", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), opened);
    }
}
