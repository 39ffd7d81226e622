/*
 * Drives the checkout's discount dialogs under Robolectric and reads the amounts they hand back.
 * The manual dialog takes a ratio from 0 to 100 and reports the amount taken off together with the
 * ratio. The rules dialog loads its rules from a StubServer after login and reports the chosen
 * rule with its worked-out amount. Both dialogs rely on the i18n and config setup done before each
 * test.
 */
package com.talvatia.pay.saas.dialog;

import static com.talvatia.pay.saas.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.talvatia.pay.dialog.models.DiscountItemModel;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.TestSupport;
import com.talvatia.pay.saas.config.SSConfigManager;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.model.ManualDisModel;
import com.talvatia.pay.translate.I18nUtils;
import com.talvatia.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

/** The checkout's discount dialogs: the amounts they answer and the ratios they refuse. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutDialogsTest {
    private Activity activity;

    @Before
    public void setUp() {
        // Translations and config are set up before the activity the dialogs attach to is built.
        Application app = ApplicationProvider.getApplicationContext();
        I18nUtils.init(app);
        SSConfigManager.getInstance().init(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void manualDiscountTakesOffTheRestOfTheRatio() {
        ManualDisModel model = new ManualDisModel();
        model.disAmt = 8001;
        model.disNum = 100;
        AtomicReference<String> answer = new AtomicReference<>();
        DialogUtils.showManualDisDialog(activity, model, (amt, ratio) -> answer.set(amt + "@" + ratio));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText ratioEt = dialog.findViewById(R.id.valueEt);
        // 120 is outside 0 to 100, so a toast shows and the callback is not called.
        ratioEt.setText("120");
        dialog.findViewById(R.id.submitTv).performClick();
        assertEquals("请输入0到100之间的折扣", ShadowToast.getTextOfLatestToast());
        assertNull(answer.get());
        ratioEt.setText("85");
        // The answer is the amount taken off, 8001 − 6801 = 1200, followed by the ratio as a
        // double, 85.0.
        dialog.findViewById(R.id.submitTv).performClick();
        // 8001 x 85% = 6800.85, paid 6801
        assertEquals("1200@85.0", answer.get());
    }

    @Test
    public void discountRulesFromTheServerWorkOutTheirAmount() throws Exception {
        StubServer server = TestSupport.startServer();
        LMAppConfig.appSn = "SN00000001";
        try {
            AtomicReference<HttpStatus<?>> login = new AtomicReference<>();
            // login runs inside getKey's callback, so the key is fetched first. until polls for
            // the result because the callbacks arrive asynchronously.
            DataManager.getInstance().getKey(key -> DataManager.getInstance().login("13800000001",
                    "e14fcd72fc01736928c70c08a0328de5", false, true, login::set));
            until(() -> login.get() != null);
            assertTrue(login.get().msg, login.get().success);
            // 5.00 off a 3.00 order takes 3.00; 80% of 10.01 is 8.008, paid 8.01
            assertEquals(300, pick(300, 1).calcDisAmt);
            // For 10.01 at 80 percent, the amount off is 1001 − 801 = 200.
            assertEquals(200, pick(1001, 2).calcDisAmt);
        } finally {
            TestSupport.stopServer(server);
        }
    }

    private DiscountItemModel pick(long originAmt, int item) throws InterruptedException {
        AtomicReference<DiscountItemModel> chosen = new AtomicReference<>();
        // The previous latest dialog is kept so the wait below can tell when the new one appears,
        // which happens asynchronously.
        Dialog before = ShadowDialog.getLatestDialog();
        DialogUtils.showDiscountDialog(activity, originAmt, null, chosen::set);
        until(() -> ShadowDialog.getLatestDialog() != before);
        ShadowAlertDialog dialog = shadowOf((AlertDialog) ShadowDialog.getLatestDialog());
        // The listener must fire during the click, since chosen is read straight after it.
        dialog.clickOnItem(item);
        return chosen.get();
    }
}
