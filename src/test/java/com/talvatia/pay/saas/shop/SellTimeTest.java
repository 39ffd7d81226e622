/*
 * Tests the sell-time pickers. pickTimes drives an open start-and-end picker the way a user would:
 * tap the start label, turn the wheels, tap the end label, turn the wheels, confirm. The first
 * test logs in, opens the batch product edit screen for one product, picks two ranges, submits,
 * and reads the stored value from the server. The second test needs no login. It builds the picker
 * and three time views directly against `host` and checks the refusals, merging of overlapping
 * ranges, and deletion.
 */
package com.talvatia.pay.saas.shop;

import static com.talvatia.pay.saas.TestSupport.tap;
import static com.talvatia.pay.saas.TestSupport.until;
import static com.talvatia.pay.saas.shop.ShopTestHelper.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.activity.BatchChangeProductInfoActivity;
import com.talvatia.pay.saas.databinding.FragmentSelectStartAndEndTimeBinding;
import com.talvatia.pay.saas.fragment.SelectStartAndEndTimeFragment;
import com.talvatia.pay.saas.views.SelectMoreTimesView;
import com.talvatia.pay.saas.views.SelectSellTimesView;
import com.talvatia.pay.saas.views.SelectTimesView;
import com.talvatia.stub.server.ServerData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

/** Job 20: sell-time ranges picked (start and end, up to three) and the pickers' checks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SellTimeTest extends ShopTestHelper {

    /** In the open picker: the start, then the end, as a user turns the wheels, then confirm. */
    private static void pickTimes(FragmentManager fm, int startHour, int startMinute, int endHour, int endMinute) {
        // The picker must already be shown under the tag select_time; otherwise the cast yields
        // null and reading its binding throws NullPointerException.
        SelectStartAndEndTimeFragment picker = (SelectStartAndEndTimeFragment) fm.findFragmentByTag("select_time");
        FragmentSelectStartAndEndTimeBinding binding = picker.binding;
        // The start label is tapped before its wheel values are set, and likewise the end label,
        // keeping the order the helper's comment describes.
        tap(binding.startTimeTv);
        binding.timeTp.setCurrentHour(startHour);
        binding.timeTp.setCurrentMinute(startMinute);
        tap(binding.endTimeTv);
        binding.timeTp.setCurrentHour(endHour);
        binding.timeTp.setCurrentMinute(endMinute);
        tap(binding.completeTv);
    }

    @Test
    public void twoRangesPickedAndSavedForTheProducts() throws Exception {
        ShopTestHelper.login("13800000001", "123456");
        HashMap<Long, String> products = new HashMap<>();
        products.put(101L, "宫保鸡丁");
        // toThere only starts the screen through `host`. Robolectric records the intent, and the
        // next line builds the real activity from it.
        BatchChangeProductInfoActivity.Companion.toThere(host, new int[]{12}, products);
        BatchChangeProductInfoActivity screen = Robolectric.buildActivity(BatchChangeProductInfoActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        SelectMoreTimesView times = screen.findViewById(R.id.sellTimesView);

        // Tapping the first row's start label opens the picker on the screen's own fragment
        // manager, which pickTimes then searches.
        tap(times.getViewList().get(0).getStartTimeTextView());
        pickTimes(screen.getSupportFragmentManager(), 9, 0, 11, 0);
        // The add button creates the second row only after the first row has times; with no times
        // it shows a toast instead, as rangeChecks shows.
        tap(times.binding.addEatInHintIv);
        tap(times.getViewList().get(1).getStartTimeTextView());
        pickTimes(screen.getSupportFragmentManager(), 17, 0, 24, 0);
        // An end of 24:00 is accepted and displayed as picked.
        assertEquals("24:00", times.getViewList().get(1).getEndTimeTextView().getText().toString());
        // With two rows the add button is expected to be hidden already.
        assertEquals(View.INVISIBLE, times.binding.addEatInHintIv.getVisibility());
        tap(screen.findViewById(R.id.submitBtn));

        // Waiting for the screen to finish ensures the save round trip is done before the server's
        // data is read.
        until(screen::isFinishing);
        // The server stores the ranges in the order picked, as a JSON array. The 24:00 end comes
        // back as 23:59, so "17:00-24:00" is saved as "17:00-23:59".
        assertEquals("[\"09:00-11:00\",\"17:00-23:59\"]",
                ServerData.find(server, "spProducts", "goodsId", "101").get("sellTimes").toString());
    }

    @Test
    public void rangeChecks() {
        // The picker is opened with start 12:00 and end 10:00, a start later than the end; the
        // other arguments are passed as they stand.
        SelectStartAndEndTimeFragment picker = SelectStartAndEndTimeFragment.Companion.newInstance("12:00", "10:00",
                false, true, 1, false, null, null);
        String[] picked = new String[1];
        // picked[0] is set only if the listener fires, so null after confirming proves the
        // selection was refused.
        picker.setSelectTimeListener((start, end) -> picked[0] = start + "-" + end);
        picker.showNow(host.getSupportFragmentManager(), "select_time");
        tap(picker.binding.completeTv);
        assertEquals("开始时间应小于结束时间,请重新选择", ShadowToast.getTextOfLatestToast());
        assertNull(picked[0]);

        // A detached SelectMoreTimesView with no time chosen yet refuses to add a row and shows a
        // toast.
        SelectMoreTimesView moreTimes = new SelectMoreTimesView(host);
        tap(moreTimes.binding.addEatInHintIv);
        assertEquals("请先选择时间！", ShadowToast.getTextOfLatestToast());

        SelectTimesView ranges = new SelectTimesView(host);
        host.setContentView(ranges);
        // Ranges are written straight into the backing list. notifyDataSetChanged and an idle are
        // then needed so the rows exist as children of the RecyclerView.
        ranges.getMList().addAll(List.of("09:00-12:00", "13:00-18:00"));
        ranges.getAdapter().notifyDataSetChanged();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        List<List<String>> reported = new ArrayList<>();
        // Registered after seeding so the seeded ranges are not reported. Each reported list is
        // copied so later edits to the view's list cannot change what was recorded.
        ranges.setCallBack(list -> {
            reported.add(new ArrayList<>(list));
            return Unit.INSTANCE;
        });
        // Row 1 (13:00-18:00) is changed to 10:00-14:00. This overlaps 09:00-12:00, so the two
        // become one range from the earlier start, 09:00, to the later end, 14:00.
        tap(ranges.getBinding().getTimesRw().getChildAt(1));
        pickTimes(host.getSupportFragmentManager(), 10, 0, 14, 0);
        assertEquals(List.of("09:00-14:00"), ranges.getMList());
        assertEquals("已合并连续的时段", ShadowToast.getTextOfLatestToast());
        // A third range is added behind the merged one, becoming row 1.
        ranges.getMList().add("15:00-16:00");
        ranges.getAdapter().notifyDataSetChanged();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        tap(ranges.getBinding().getTimesRw().getChildAt(1));
        pickTimes(host.getSupportFragmentManager(), 10, 0, 11, 0);   // inside 09:00-14:00: the row goes
        // Two reports, one per confirmed pick, each holding only 09:00-14:00, so the 15:00-16:00
        // row was removed by the second pick.
        assertEquals(List.of(List.of("09:00-14:00"), List.of("09:00-14:00")), reported);
        // Deleting the last remaining row is refused with a toast.
        tap(ranges.getBinding().getTimesRw().getChildAt(0).findViewById(R.id.deleteIv));
        assertEquals("至少保留一个！", ShadowToast.getTextOfLatestToast());

        SelectSellTimesView sellTimes = new SelectSellTimesView(host);
        host.setContentView(sellTimes);
        // Tapping the hint creates the first, empty row; the idle lets it be laid out before it is
        // tapped.
        tap(sellTimes.getBinding().getSelectTimeIntervalHintTv());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        tap(sellTimes.getBinding().getTimesRw().getChildAt(0));
        pickTimes(host.getSupportFragmentManager(), 10, 30, 20, 0);
        assertEquals("10:30", ((TextView) sellTimes.getBinding().getTimesRw().getChildAt(0).findViewById(R.id.startTimeTv)).getText().toString());
        // The backing list holds the range as "start-end" text, matching the start label shown in
        // row 0.
        assertEquals(List.of("10:30-20:00"), sellTimes.getMList());
        sellTimes.getMList().addAll(List.of("21:00-22:00", "22:30-23:00"));
        sellTimes.getAdapter().notifyDataSetChanged();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The delete view of row 1 (21:00-22:00) is captured once, so both clicks below hit the
        // same view.
        View delete = sellTimes.getBinding().getTimesRw().getChildAt(1).findViewById(R.id.deleteIv);
        tap(delete);
        delete.performClick();                                      // a second tap before the rows are bound again
        // Three rows minus one: the double click removes only 21:00-22:00, and 22:30-23:00 is not
        // deleted in its place.
        assertEquals(List.of("10:30-20:00", "22:30-23:00"), sellTimes.getMList());
    }
}
