/*
 * Tests the settings store and its dialogs: item values are changed by key, saved, and read back
 * by a fresh store, as after an app restart. restart() nulls the singleton's static field by
 * reflection. It then runs init, loadNativeData and updataConfigs in that order on the new
 * instance, so whatever saveConfigs wrote is what the typed configs expose. The helpers take the
 * first three characters of an item key as its group key. The dialog tests show InputFragment and
 * RadioFragment on a separate activity, act on their RecyclerView rows, and check both the
 * listener events and what the store holds afterwards.
 */
package com.talvatia.pay.saas.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.talvatia.pay.device.PadConfigManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.TestSupport;
import com.talvatia.pay.saas.activity.SettingActivity;
import com.talvatia.pay.saas.adapter.QuickAdapter;
import com.talvatia.pay.saas.config.item.BaseItem;
import com.talvatia.pay.saas.config.item.TitleInputItem;
import com.talvatia.pay.saas.config.item.TitleItem;
import com.talvatia.pay.saas.fragment.config.InputFragment;
import com.talvatia.pay.saas.fragment.config.RadioFragment;
import com.talvatia.pay.saas.route.FyRoute;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsTest {
    /**
     * Replaced on each restart(), so a test must look items up again after restarting rather than
     * keep the old instance's items.
     */
    private SSConfigManager store;
    /**
     * Listener callbacks recorded as strings, compared whole at the end of a test.
     */
    private final List<String> events = new ArrayList<>();

    /** A new store over what is saved, loaded as the app's start loads it. */
    @Before
    public void restart() throws Exception {
        // With the static instance cleared, getInstance builds a new manager, so nothing held in
        // memory survives and only saved data is read back.
        Field field = SSConfigManager.class.getDeclaredField("manager");
        field.setAccessible(true);
        field.set(null, null);
        store = SSConfigManager.getInstance();
        store.init(ApplicationProvider.getApplicationContext());
        // Saved data is loaded before updataConfigs, so the typed configs below are built from it.
        store.loadNativeData();
        store.updataConfigs();
    }

    private TitleInputItem input(String key) {
        // The group key is the first three characters: "009003" is looked up in group "009".
        return store.getTitleInputItem(store.getConfigItem(key.substring(0, 3)), key);
    }

    private View row(DialogFragment dialog, int list, int position) {
        // The dialog is shown only once, and the main looper is idled so its list is laid out.
        // Without that, the view holder lookup finds nothing.
        if (!dialog.isAdded()) {
            dialog.show(Robolectric.buildActivity(AppCompatActivity.class).setup().get().getSupportFragmentManager(), "cfg");
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ((RecyclerView) dialog.requireView().findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void changedItemsAreReadBackAfterRestart() throws Exception {
        input("009003").itemValue.get(0).value = "500";
        store.getRadioItem(store.getConfigItem("009"), "001010").radioModel = SettingConst.getClearPointTypes().get(3);
        input("003001").itemValue.get(0).value = "2";
        input("004004").itemValue.get(0).value = "40.8";
        input("001007").itemValue.get(0).value = "12.5";
        input("001007").onOff = true;
        // Only saveConfigs persists these edits; restart() then drops the in-memory store.
        store.saveConfigs();

        restart();
        // Values went in as typed text: "40.8" comes back as width 40, "12.5" as a limit of 1250
        // fen, and radio choice 3 as mode "03".
        assertEquals(500, store.getShopConfig().getMealCodeEnd());
        assertEquals("03", store.getShopConfig().getZeroWipingMethod());
        assertEquals(2, store.getTicketConfig().getPrintCount());
        assertEquals(40, store.getLabelPrintConfig().getWidth());
        assertEquals(1250, store.getGeneralConfig().getLimitDis());
        assertTrue(store.getGeneralConfig().getLimitState());
    }

    /** The row of an item on the settings screen, scrolled to. */
    @SuppressWarnings("unchecked")
    public static TextView row(SettingActivity screen, String key) {
        RecyclerView list = screen.findViewById(R.id.listRw);
        List<BaseItem> rows = ((QuickAdapter<BaseItem>) list.getAdapter()).getmDatas();
        int position = 0;
        // A linear search by key; a key not in the list runs past the end and throws.
        while (!rows.get(position).itemKey.equals(key)) {
            position++;
        }
        // Scrolling and idling bind the row, since a position not laid out has no view holder.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.nameTv);
    }

    @Test
    public void settingsScreenFromItsMenuSavesAnInputAndASwitch() throws Exception {
        // The tap record that TestSupport keeps is cleared before this test's first tap.
        TestSupport.forgetLastTap();
        AppCompatActivity keeper = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The route starts the settings screen from a plain activity, and the intent it started is
        // then used to build SettingActivity.
        FyRoute.INSTANCE.startActivity(keeper, "/setting/activity", null);
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class, shadowOf(keeper).getNextStartedActivity()).setup().get();
        TestSupport.tap(row(screen, "009003"));
        // Tapping the meal code end row opens an InputFragment as the screen's first fragment.
        InputFragment dialog = (InputFragment) screen.getSupportFragmentManager().getFragments().get(0);
        ((EditText) row(dialog, R.id.cfg_input_list, 0).findViewById(R.id.cfg_input_value)).setText("500");
        dialog.requireView().findViewById(R.id.submitBtn).performClick();
        // The row's name text now carries the submitted value: 取餐号结束 (meal code end) 500.
        assertEquals("取餐号结束：500", row(screen, "009003").getText().toString());
        // Tapping the auto-complete row flips it to 关 (off).
        TestSupport.tap(row(screen, "009001"));
        assertEquals("订单自动完成：关", row(screen, "009001").getText().toString());

        // The screen saved both edits itself; no saveConfigs call is made here.
        restart();
        assertEquals(500, store.getShopConfig().getMealCodeEnd());
        assertFalse(store.getShopConfig().isAutoComplete());
    }

    @Test
    public void radioChoiceIsStored() throws Exception {
        TitleItem shop = store.getConfigItem("009");
        RadioFragment dialog = new RadioFragment();
        dialog.setData(store.getRadioItem(shop, "001010"), shop);
        // The listener saves the store itself, so the choice survives the restart only through it.
        dialog.setOnRadioItemClickListener((item, model, group) -> {
            events.add(group.itemKey + ":" + model.value);
            store.saveConfigs();
        });
        // Before any click, the first row is the checked one.
        assertTrue(((RadioButton) row(dialog, R.id.cfg_radio_list, 0).findViewById(R.id.cfg_radio_check)).isChecked());

        // Row 5 holds value "05", just as row 3 held "03" in the restart test.
        row(dialog, R.id.cfg_radio_list, 5).performClick();
        restart();
        assertEquals("[009:05]", events.toString());
        assertEquals("05", store.getShopConfig().getZeroWipingMethod());
    }

    @Test
    public void padDefaultsRebuildTheGroups() throws Exception {
        // Group 002 is changed in memory first: one item is removed, and the 002003 instance is
        // kept to check identity later.
        TitleItem product = store.getConfigItem("002");
        BaseItem showPic = store.getRadioItem(product, "002003");
        product.itemValue.remove(store.getTitleCheckItem(product, "002004"));
        // A static flag read when the pad defaults are built; it is left true at the end of this
        // test.
        SettingConst.isHeavyBusi = false;

        // Rebuilding keeps the existing 002003 object first and adds 002004 back, switched on,
        // after 002007. Group 009 is cut down to one item.
        PadConfigManager.getInstance().getPadConfigItems();
        assertEquals("[002003, 002007, 002004]", keys(product));
        assertSame(showPic, product.itemValue.get(0));
        assertTrue(store.getTitleCheckItem(product, "002004").itemValue);
        assertEquals("[009021]", keys(store.getConfigItem("009")));

        restart();
        // With the flag on, group 009 also keeps 009014.
        SettingConst.isHeavyBusi = true;
        PadConfigManager.getInstance().getPadConfigItems();
        assertEquals("[009014, 009021]", keys(store.getConfigItem("009")));
    }

    private static String keys(TitleItem group) {
        List<String> keys = new ArrayList<>();
        for (BaseItem item : group.itemValue) {
            keys.add(item.itemKey);
        }
        return keys.toString();
    }

    @Test
    public void inputDialogSubmitsOnlyLegalValuesAndCancelRestores() {
        InputFragment dialog = new InputFragment();
        dialog.setData(input("009003"), store.getConfigItem("009"));
        dialog.setOnInputDismissListener((hasSubmit, group) -> events.add("submit " + hasSubmit));
        EditText value = row(dialog, R.id.cfg_input_list, 0).findViewById(R.id.cfg_input_value);
        // A meal code end of 1 fails the check that start stays below end. A toast shows, and the
        // dialog neither submits nor reports an event.
        value.setText("1");
        dialog.requireView().findViewById(R.id.submitBtn).performClick();
        assertTrue(ShadowToast.showedToast("请保证取餐码开始数小于取餐码结束数"));
        value.setText("500");
        dialog.requireView().findViewById(R.id.submitBtn).performClick();
        assertEquals(500, store.getShopConfig().getMealCodeEnd());

        InputFragment cancelled = new InputFragment();
        // The print count item starts at "1"; typing 3 and then cancelling puts the earlier value
        // back.
        cancelled.setData(input("003001"), store.getConfigItem("003"));
        cancelled.setOnInputDismissListener((hasSubmit, group) -> events.add("submit " + hasSubmit));
        ((EditText) row(cancelled, R.id.cfg_input_list, 0).findViewById(R.id.cfg_input_value)).setText("3");
        cancelled.requireView().findViewById(R.id.cancelBtn).performClick();
        assertEquals("1", input("003001").itemValue.get(0).value);
        // Only two events: the failed submit sent none, the successful one sent true, and the
        // cancel sent false.
        assertEquals("[submit true, submit false]", events.toString());
    }

    @Test
    public void inputDialogChecks() {
        // legal() writes the value into the item before the check, so a passing value is already
        // in the shop config, as the start of 10 shows.
        assertFalse(legal("009002", "999"));
        assertTrue(legal("009002", "10"));
        assertEquals(10, store.getShopConfig().getMealCodeStart());
        // Rejected are non-numbers, "100.5" where "100" passes, and any fraction for 003001.
        // 001007 takes decimals such as "8.8".
        assertFalse(legal("009003", "x"));
        assertFalse(legal("001008", "100.5"));
        assertTrue(legal("001008", "100"));
        assertFalse(legal("003001", "1.5"));
        assertFalse(legal("001007", "abc"));
        assertTrue(legal("001007", "8.8"));
    }

    private boolean legal(String key, String value) {
        // The raw text is written into the item first, because the dialog is never shown and
        // dataIsLegal can only check the item's data.
        input(key).itemValue.get(0).value = value;
        InputFragment dialog = new InputFragment();
        dialog.setData(input(key), store.getConfigItem(key.substring(0, 3)));
        return dialog.dataIsLegal();
    }
}
