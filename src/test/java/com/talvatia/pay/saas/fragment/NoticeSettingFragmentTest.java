/*
 * Opens the notice settings from MoreFragment for a logged-in account and checks which switches
 * the role may change and what the server stores. The device's ANDROID_ID keys the stored
 * settings, and loadSpPermission must succeed before the screen opens. Closing the dialog sends
 * the settings. A second activity and MoreFragment then reopen it with the stored values and send
 * them again when it is closed.
 */
package com.talvatia.pay.saas.fragment;

import static com.talvatia.pay.saas.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.view.View;

import com.google.gson.JsonObject;
import com.talvatia.pay.saas.MiscTestApp;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.TestSupport;
import com.talvatia.pay.saas.activity.login.BindAccountActivity;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.databinding.ActivityNoticeSettingBinding;
import com.talvatia.pay.saas.fragment.config.MoreFragment;
import com.talvatia.pay.saas.model.FuncMenuModel;
import com.talvatia.stub.server.ServerState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Notice settings for a shop manager, opened from the 更多 tab, against the backend stand-in: the switches the role may
 * change, and the server storing them when the dialog closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MiscTestApp.class)
public class NoticeSettingFragmentTest {

    @Test
    public void roleAllowedSwitchesAreSavedOnClose() throws Exception {
        // The settings are stored under this id, which the server lookups below use.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-0001");
        MiscTestApp.login("13800000001");
        // Permissions are loaded first and the result is asserted before the screen opens.
        assertTrue(TestSupport.<List<FuncMenuModel>>await(l -> DataManager.getInstance().loadSpPermission(false, l)).success);
        BindAccountActivity host = Robolectric.buildActivity(BindAccountActivity.class).setup().get();
        MoreFragment more = TestSupport.tab(host, new MoreFragment());
        ActivityNoticeSettingBinding view = openFromMore(more).getBinding();
        // Starting state: the collection amount switch is off, and the stock and supply rows are
        // shown.
        assertFalse(view.colltionAmtCb.isChecked());
        assertEquals(View.VISIBLE, view.stockRl.getVisibility());
        assertEquals(View.VISIBLE, view.supplyRl.getVisibility());

        // The role lacks the sensitive audit permission, so the click only shows a toast and the
        // box stays unchecked.
        view.sensitiveAuditRl.performClick();
        assertEquals("当前角色没有“敏感操作审核通知”功能权限", ShadowToast.getTextOfLatestToast());
        assertFalse(view.sensitiveAuditCb.isChecked());
        // Turnover is allowed and turns on at once.
        view.turnoverRl.performClick();
        assertTrue(view.turnoverCb.isChecked());

        ((NoticeSettingFragment) more.getChildFragmentManager().findFragmentByTag("notice")).dismiss();
        ServerState server = MiscTestApp.server().getState();
        // Saving happens asynchronously on dismiss, so the test polls until the server has a
        // record for the device.
        until(() -> server.msgSet("device-0001") != null);
        JsonObject stored = server.msgSet("device-0001");
        // Turnover, switched on, is stored as isTxnPush 1; payment and audit stay 0.
        assertEquals("1", stored.get("isTxnPush").getAsString());
        assertEquals("0", stored.get("isPaymentPush").getAsString());
        assertEquals("0", stored.get("isAuditPush").getAsString());
        // after a new start, 更多 opens it with what was saved, and closing it unchanged sends that again
        MoreFragment again = TestSupport.tab(Robolectric.buildActivity(BindAccountActivity.class).setup().get(), new MoreFragment());
        NoticeSettingFragment reopened = openFromMore(again);
        assertTrue(reopened.getBinding().turnoverCb.isChecked());
        reopened.dismiss();
        // The server holds a new object after the second save, so waiting for a reference
        // different from stored shows the settings were sent again.
        until(() -> server.msgSet("device-0001") != stored);
        assertEquals("1", server.msgSet("device-0001").get("isTxnPush").getAsString());
    }

    private static NoticeSettingFragment openFromMore(MoreFragment more) {
        // Tapping the row adds the dialog to MoreFragment's child fragments under the tag notice,
        // which is read back here.
        TestSupport.tap(more.requireView().findViewById(R.id.noticeSettingTv));
        return (NoticeSettingFragment) more.getChildFragmentManager().findFragmentByTag("notice");
    }
}
