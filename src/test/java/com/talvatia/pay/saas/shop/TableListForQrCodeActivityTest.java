/*
 * Tests the quick-pay code list screen, opened by its route path as the menu opens it. fromMenu
 * starts the route, builds the activity from the recorded intent, and waits until both the data
 * list and the RecyclerView hold the expected row count. showQr taps a row's QR icon and waits
 * past the loading dialog to the dialog that shows the code. It returns the address carried by
 * that dialog's image. One test lists, shows and then binds a scanned code through the scan
 * screens. The other switches a different account to a shop without codes and expects a single
 * collection-code row.
 */
package com.talvatia.pay.saas.shop;

import static com.talvatia.pay.saas.TestSupport.tap;
import static com.talvatia.pay.saas.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.widget.ImageView;

import com.talvatia.pay.ability.scan.HMSScanActivity;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.TestSupport;
import com.talvatia.pay.saas.activity.ScanTableCodeActivity;
import com.talvatia.pay.saas.activity.TableListForQrCodeActivity;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.model.ShopInfoModel;
import com.talvatia.pay.saas.route.FyRoute;
import com.talvatia.pay.stub.camera.StubCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 17: the quick-pay codes listed from the menu, one shown as QR, a scanned card bound. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TableListForQrCodeActivityTest extends ShopTestHelper {

    private TableListForQrCodeActivity fromMenu(int rows) {
        FyRoute.INSTANCE.startActivity(host, "/table/listForCode", null);
        TableListForQrCodeActivity screen = Robolectric.buildActivity(TableListForQrCodeActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // Both counts must match. showQr reaches rows by child index, so a list filled before its
        // views are bound would fail there.
        until(() -> screen.getList().size() == rows && screen.binding.Rw.getChildCount() == rows);
        return screen;
    }

    /**
     * Taps the QR icon of a row; answers the QR address the dialog shows (after the progress
     * dialog, itself an AlertDialog, shown while a code's address loads).
     */
    private static String showQr(TableListForQrCodeActivity screen, int row) {
        tap(screen.binding.Rw.getChildAt(row).findViewById(R.id.qrCodeIv));
        // ProgressDialog is a subclass of AlertDialog, so the latest AlertDialog is the progress
        // one while the address loads; waiting for one that is not a ProgressDialog skips it.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's view is expected to be the ImageView itself; anything else fails the cast.
        ImageView qr = (ImageView) shadowOf(dialog).getView();
        assertNotNull(qr.getDrawable());
        // The content description carries the address, and that text is what the tests compare.
        return qr.getContentDescription().toString();
    }

    @Test
    public void codesListedShownAndBoundByScan() throws Exception {
        ShopTestHelper.login("13800000001", "123456");
        TableListForQrCodeActivity screen = fromMenu(1);
        assertEquals("快速买单码1", screen.getList().get(0).getTableNm());
        assertEquals("https://source-host.example/ksmd/KS0001", showQr(screen, 0));

        until(() -> screen.binding.scanBindBtn.isShown());
        // The camera permission is granted before the tap, so starting the scan is not held up by
        // a permission request.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tap(screen.binding.scanBindBtn);
        // The chain runs list screen, then ScanTableCodeActivity, then HMSScanActivity. Each is
        // built from the intent the previous one recorded, since Robolectric does not launch them
        // itself.
        ScanTableCodeActivity scan = Robolectric.buildActivity(ScanTableCodeActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        Robolectric.buildActivity(HMSScanActivity.class, shadowOf(scan).getNextStartedActivity()).setup();
        // The test requires scan to return true for the code KS0002 while the scan screen is up.
        assertTrue(StubCamera.scan("KS0002"));
        // The bound code is expected to appear as a second row once the list screen reloads.
        until(() -> screen.getList().size() == 2);
        assertEquals("https://source-host.example/ksmd/KS0002", screen.getList().get(1).getQrCodeUrl());
    }

    @Test
    public void shopWithoutCodesOffersItsCollectionCode() throws Exception {
        // This account is switched to shop 1002 (first argument empty). The response's shop id is
        // asserted so a failed switch shows the server's message.
        ShopTestHelper.login("13800000000", "123456");
        HttpStatus<ShopInfoModel> moved = TestSupport.await(l -> DataManager.getInstance().changeShop("", "1002", l));
        assertEquals(moved.msg, "1002", String.valueOf(moved.obj.getShopId()));
        // A shop without codes is still expected to list exactly one row, its collection code.
        TableListForQrCodeActivity screen = fromMenu(1);
        assertEquals("收款码", screen.getList().get(0).getTableNm());
        assertEquals("https://source-host.example/ksmd/collect?type=7&shopId=1002", showQr(screen, 0));
    }
}
