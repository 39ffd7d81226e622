/*
 * Runs the upgrade flow in MiscTestApp with a logged-in user and storage permissions granted,
 * hosting fragments in BindAccountActivity. Both a check-update tap on the More tab and the start
 * of MainActivity lead to an AppUpgradeFragment, found by its INTENT_UPGRADE tag. confirm clicks
 * its confirm view and waits until AppUpgradeManager reports the download over. A package that
 * passes its check starts an ACTION_VIEW install intent for the file in the public Downloads
 * directory. The last test builds the version info by hand with a checkCode the downloaded package
 * fails, and expects a toast, no file and no intent.
 */
package com.talvatia.pay.saas.manager;

import static com.talvatia.pay.saas.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.google.gson.Gson;
import com.talvatia.pay.saas.MiscTestApp;
import com.talvatia.pay.saas.activity.MainActivity;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.TestSupport;
import com.talvatia.pay.saas.activity.login.BindAccountActivity;
import com.talvatia.pay.saas.fragment.AppUpgradeFragment;
import com.talvatia.pay.saas.fragment.config.MoreFragment;
import com.talvatia.pay.saas.model.UpgradeAppVersionModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/**
 * The app upgrade against the backend stand-in: the version check (更多's 检查更新) shows the dialog, confirming
 * downloads the package, checks its MD5 and hands on the install intent; a wrong MD5 deletes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MiscTestApp.class)
public class AppUpgradeManagerTest {
    private BindAccountActivity activity;
    private ShadowApplication app;

    @Before
    public void setUp() throws Exception {
        // Every test starts logged in, since the version check and download go through the user's
        // session.
        MiscTestApp.login("13800000001");
        // a check an earlier test's main screen left waiting on its stopped server
        AppUpgradeManager.INSTANCE.setRequest(false);
        app = shadowOf(RuntimeEnvironment.getApplication());
        // Storage permissions let the download write to the public Downloads directory.
        app.grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(BindAccountActivity.class).setup().get();
    }

    private File apk(String version) {
        // The file name repeats the version around a "v", so 5.9.7 becomes zzb_5.9.7v5.9.7.apk,
        // the name the install URI is checked against.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "zzb_" + version + "v" + version + ".apk");
    }

    /** Confirms the dialog and waits for the download to end. */
    private void confirm(AppUpgradeFragment dialog) {
        // 600 ms of looper time runs work the dialog posts while showing, before confirm is
        // clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        dialog.getBinding().confirmTv.performClick();
        // isDowning goes false when the download ends, whether or not the package passed, so both
        // outcomes wait here.
        until(() -> !AppUpgradeManager.INSTANCE.isDowning());
    }

    @Test
    public void newerVersionFoundFromTheMoreTabIsDownloadedCheckedAndInstalled() {
        TestSupport.tap(TestSupport.tab(activity, new MoreFragment()).requireView().findViewById(R.id.checkUpdateTv));
        // The version check answers on another thread, so the test waits for the dialog to be
        // added.
        until(() -> activity.getSupportFragmentManager().findFragmentByTag(AppUpgradeFragment.INTENT_UPGRADE) != null);
        AppUpgradeFragment dialog = (AppUpgradeFragment) activity.getSupportFragmentManager().findFragmentByTag(AppUpgradeFragment.INTENT_UPGRADE);
        assertEquals("修复已知问题，优化收银体验", dialog.getBinding().contentTv.getText().toString());

        confirm(dialog);
        Intent install = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install URI points at the package named after the server's version 5.9.7.
        assertTrue(install.getData().toString().endsWith("zzb_5.9.7v5.9.7.apk"));
        assertTrue(apk("5.9.7").exists());
    }

    @Test
    public void theMainScreenChecksTheVersionWhenItStartsAndCheckUpdateAgainTheSameDay() {
        // Building MainActivity runs a version check by itself, which shows the dialog without any
        // tap.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        until(() -> main.getSupportFragmentManager().findFragmentByTag(AppUpgradeFragment.INTENT_UPGRADE) != null);
        ((AppUpgradeFragment) main.getSupportFragmentManager().findFragmentByTag(AppUpgradeFragment.INTENT_UPGRADE)).dismiss();

        // A second check the same day still shows the dialog.
        TestSupport.tap(TestSupport.tab(main, new MoreFragment()).requireView().findViewById(R.id.checkUpdateTv));
        until(() -> main.getSupportFragmentManager().findFragmentByTag(AppUpgradeFragment.INTENT_UPGRADE) != null);
    }

    @Test
    public void packageWithAWrongMd5IsDeleted() {
        // versionUrl points at the 5.9.7 package while the version is 5.9.8, so the file is saved
        // under 5.9.8's name and that is what must be gone afterwards.
        UpgradeAppVersionModel info = new Gson().fromJson("{\"version\":\"5.9.8\",\"versionName\":\"5.9.8\","
                + "\"versionUrl\":\"app/pos-5.9.7.apk\",\"checkCode\":\"00000000000000000000000000000000\"}", UpgradeAppVersionModel.class);
        AppUpgradeFragment dialog = AppUpgradeFragment.Companion.newInstance(info);
        dialog.show(activity.getSupportFragmentManager(), "upgrade");
        shadowOf(Looper.getMainLooper()).idle();

        confirm(dialog);
        // A failed check shows this toast, deletes the file and starts no install activity.
        assertEquals("安装包校验失败", ShadowToast.getTextOfLatestToast());
        assertFalse(apk("5.9.8").exists());
        assertNull(app.getNextStartedActivity());
    }
}
