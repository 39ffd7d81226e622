/*
 * Checks that scanned codes reach the screen in front by two paths. Hardware scanner broadcasts
 * come under three actions, each with its own extra key. They go through InputScannerManager to
 * the one listener set on it, and clearing that listener stops delivery. The camera screen either
 * posts each code on the EventBus and stays open, in continuous mode, or finishes with the code as
 * its result.
 */
package com.talvatia.pay.saas.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.test.core.app.ApplicationProvider;

import com.talvatia.pay.baselibrary.Messaage.ScanCodeMessage;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.activity.CustomCaptureActivity;
import com.talvatia.pay.stub.camera.StubCamera;
import com.talvatia.pay.translate.I18nUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Codes from the hardware scanner's broadcasts and from the camera screen reach the screen in
 * front. (The ordering screen, ProductListActivity, is not in the build yet: the screen in front
 * here is a listener standing for it, set as that screen sets itself on resume.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScannerHandOffTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    public static class ScanCodes {
        public final List<String> codes = new ArrayList<>();

        @Subscribe
        public void onScanCode(ScanCodeMessage message) {
            codes.add(message.getScanResult());
        }
    }

    @Test
    public void hardwareScannerBroadcastsReachTheScreenInFront() {
        List<String> codes = new ArrayList<>();
        InputScannerManager.getInstance().setOnScannerListener(codes::add);
        // Each action carries the code under a different extra (data, barcode_string and result),
        // and all three must arrive in the order sent.
        app.sendBroadcast(new Intent("com.sunmi.scanner.ACTION_DATA_CODE_RECEIVED").putExtra("data", "6901"));
        app.sendBroadcast(new Intent("android.intent.ACTION_DECODE_DATA").putExtra("barcode_string", "6902"));
        app.sendBroadcast(new Intent("android.scanner.scan").putExtra("result", "6903"));
        // Robolectric delivers the broadcasts on the main looper, so it is idled before the list
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("6901", "6902", "6903"), codes);

        // the screen left the front
        InputScannerManager.getInstance().setOnScannerListener(null);
        app.sendBroadcast(new Intent("android.scanner.scan").putExtra("result", "6904"));
        shadowOf(Looper.getMainLooper()).idle();
        // Still three: with no listener set, 6904 is dropped.
        assertEquals(3, codes.size());
    }

    @Test
    public void cameraCodesArePostedInContinuousModeAndReturnedOtherwise() {
        I18nUtils.init(app);
        // A plain activity launches the camera screen, so the intent it starts can be read back
        // from it.
        AppCompatActivity caller = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ScanCodes posted = new ScanCodes();
        EventBus.getDefault().register(posted);
        CustomCaptureActivity.toThere(caller, "将商品条码放入取景框中即可自动扫描", false, true);
        CustomCaptureActivity continuous = Robolectric.buildActivity(CustomCaptureActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        // Ticking continuousScanCb switches the screen to continuous mode before the scan.
        continuous.findViewById(R.id.continuousScanCb).performClick();
        assertTrue(StubCamera.scan("6905"));
        // In continuous mode the code is posted on the bus, and the screen stays open for the next
        // one.
        assertFalse(continuous.isFinishing());
        // Unregistered before the assertion, so a failure does not leave the subscriber on the
        // default bus.
        EventBus.getDefault().unregister(posted);
        assertEquals(Arrays.asList("6905"), posted.codes);

        CustomCaptureActivity.toThere(caller, "", true);
        CustomCaptureActivity single = Robolectric.buildActivity(CustomCaptureActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        // Without continuous mode, the scan finishes the screen and returns RESULT_OK with the
        // code under SCAN_RESULT.
        assertTrue(StubCamera.scan("6906"));
        assertTrue(single.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(single).getResultCode());
        assertEquals("6906", shadowOf(single).getResultIntent().getStringExtra("SCAN_RESULT"));
    }
}
