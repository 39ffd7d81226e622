/*
 * Tests batch product settings opened through the router from the helper's host activity. fromMenu
 * logs in, starts the route, builds the BatchSettingActivity that the host started and returns its
 * fragment. The fragment holds the list of functions by id, and tapFunc finds a function's
 * position there, scrolls it into view and taps that row. The tests check which functions each
 * account sees, that the picked products and the function ids go on to
 * BatchChangeProductInfoActivity, and how selecting several functions and the group function
 * behave.
 */
package com.talvatia.pay.saas.shop;

import static com.talvatia.pay.saas.TestSupport.tap;
import static com.talvatia.pay.saas.TestSupport.until;
import static com.talvatia.pay.saas.shop.ShopTestHelper.pick;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.activity.BatchChangeProductInfoActivity;
import com.talvatia.pay.saas.activity.BatchSettingActivity;
import com.talvatia.pay.saas.activity.BatchSettingFragment;
import com.talvatia.pay.saas.http.HttpUtils;
import com.talvatia.pay.saas.route.FyRoute;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Job 18: batch product settings from the menu: the functions the user may use, then products. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BatchSettingActivityTest extends ShopTestHelper {

    private BatchSettingFragment fromMenu(String account) throws Exception {
        ShopTestHelper.login(account, "123456");
        FyRoute.INSTANCE.startActivity(host, "/batchSetting/activity", null);
        BatchSettingActivity screen = Robolectric.buildActivity(BatchSettingActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The function list lives in the fragment under the tag "activity_select_shop", not in the
        // activity.
        return (BatchSettingFragment) screen.getSupportFragmentManager().findFragmentByTag("activity_select_shop");
    }

    private static List<Integer> funcIds(BatchSettingFragment fragment) {
        List<Integer> ids = new ArrayList<>();
        for (BatchSettingFragment.BatchSettingFunc func : fragment.getMList()) {
            ids.add(func.getFuncId());
        }
        return ids;
    }

    private static void tapFunc(BatchSettingFragment fragment, int funcId) {
        // indexOf gives -1 for an id that is not listed; there is then no view holder, and the tap
        // throws a NullPointerException.
        int position = funcIds(fragment).indexOf(funcId);
        // Only laid-out rows have view holders, so the row is scrolled into place and the looper
        // idled before it is looked up.
        fragment.getBinding().settingRw.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        tap(fragment.getBinding().settingRw.findViewHolderForAdapterPosition(position).itemView);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void functionAppliedToProductsPicked() throws Exception {
        BatchSettingFragment fragment = fromMenu("13800000001");
        // Account 13800000001 sees these 17 ids in this order. Index 13 is id 12, which is the
        // function named 设置销售时段.
        assertEquals(List.of(2, 3, 4, 5, 7, 6, 18, 16, 8, 9, 10, 17, 20, 12, 13, 14, 15), funcIds(fragment));
        assertEquals("设置销售时段", fragment.getMList().get(13).getName());

        tapFunc(fragment, 12);
        Fragment picker = fragment.getChildFragmentManager().findFragmentByTag("select_sp_product");
        // The product picker opens as a child fragment; the test waits until its list shows 4
        // rows.
        until(() -> picker.requireView().<androidx.recyclerview.widget.RecyclerView>findViewById(R.id.selectRw).getChildCount() == 4);
        pick(picker, "宫保鸡丁");
        pick(picker, "可乐");
        tap(picker.requireView().findViewById(R.id.submitBtn));

        Intent landed = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(BatchChangeProductInfoActivity.class.getName(), landed.getComponent().getClassName());
        assertArrayEquals(new int[]{12}, landed.getIntArrayExtra(BatchChangeProductInfoActivity.INTENT_FUNC_IDS));
        Map<Long, String> products = (HashMap<Long, String>) landed.getSerializableExtra(BatchChangeProductInfoActivity.INTENT_PRODUCTS);
        // The two picked products arrive keyed by goods id, 101 for 宫保鸡丁 and 104 for 可乐.
        assertEquals(Map.of(101L, "宫保鸡丁", 104L, "可乐"), products);
    }

    @Test
    public void severalFunctionsAtOnceAndTheGroupPage() throws Exception {
        BatchSettingFragment fragment = fromMenu("13800000000");
        // Account 13800000000 has function 19 first in its list.
        assertEquals(19, (int) funcIds(fragment).get(0));
        // Multi-select mode shows the next button; tapping next with nothing picked shows only a
        // toast.
        tap(fragment.getBinding().selectMoreSettingTv);
        assertEquals(View.VISIBLE, fragment.getBinding().nextBtn.getVisibility());
        tap(fragment.getBinding().nextBtn);
        assertEquals("请先选择要批量设置的功能！", ShadowToast.getTextOfLatestToast());

        tapFunc(fragment, 2);
        tapFunc(fragment, 3);
        assertEquals(2, fragment.getSelectSet().size());
        // Tapping 19 while 2 and 3 are picked does not add it but asks first; confirming leaves
        // only 19 picked.
        tapFunc(fragment, 19);
        assertFalse(fragment.getSelectSet().contains(19));
        tap(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        assertEquals(java.util.Set.of(19), fragment.getSelectSet());
        tap(fragment.getBinding().nextBtn);
        assertTrue(fragment.getChildFragmentManager().findFragmentByTag("select_sp_product") != null);

        // With selectMoreSettingTv tapped again, function 20 starts a web page whose url is the
        // base url plus the batch-group path with shortcut=true.
        tap(fragment.getBinding().selectMoreSettingTv);
        tapFunc(fragment, 20);
        Intent page = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(HttpUtils.getBaseUrl() + "h5/setMealBatchGroup?shortcut=true", page.getStringExtra("url"));
    }
}
