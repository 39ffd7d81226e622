package com.talvatia.pay;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.talvatia.pay.saas.R;
import com.talvatia.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start (README): the backend stand-in on this machine, then the app from its
 * manifest under Robolectric, as a new user would run it. It prints the screen it reached with its
 * texts and saves a picture of it under target/. Options (system properties): start.agree=true
 * accepts the agreement dialog and allows the permissions asked for; start.account and
 * start.password are typed into the login screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Integer.getInteger gives 0 when start.port is unset or not a number. The server's base
        // URL is published in talvatia.server before any screen is built, so screen code that
        // reads that property from then on gets this server.
        StubServer server = StubServer.start(Integer.getInteger("start.port", 0));
        System.setProperty("talvatia.server", server.getBaseUrl());
        Application app = ApplicationProvider.getApplicationContext();
        // The device's serial number, as the terminal bound in the backend's seed knows it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, System.getProperty("start.sn", "SN00000001"));
        // Boolean.getBoolean is true only when start.agree is exactly "true", ignoring case; any
        // other value leaves the dialog unanswered and the permissions ungranted.
        boolean agree = Boolean.getBoolean("start.agree");
        if (agree) {
            shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_WIFI_STATE, android.Manifest.permission.ACCESS_NETWORK_STATE,
                    android.Manifest.permission.INTERNET, android.Manifest.permission.READ_PHONE_STATE);
        }
        // open loads the activity class by this intent's component name, so the launch intent must
        // name a component.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = open(launch);
        // The agreement is clicked only if the newest dialog is still showing and holds agreeTv,
        // so any other dialog is left as it is.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (agree && dialog != null && dialog.isShowing() && dialog.findViewById(R.id.agreeTv) != null) {
            dialog.findViewById(R.id.agreeTv).performClick();
        }
        // Following again after the click, since answering the dialog may start the next screen.
        screen = follow(screen);
        String account = System.getProperty("start.account");
        if (account != null && screen.findViewById(R.id.user_logon) != null) {
            ((EditText) screen.findViewById(R.id.account)).setText(account);
            ((EditText) screen.findViewById(R.id.account_pass)).setText(System.getProperty("start.password", ""));
            // Sets agreeIv's selected state directly rather than clicking it, so no click handler
            // of that view runs; only user_logon's click runs, with both fields already filled.
            screen.findViewById(R.id.agreeIv).setSelected(true);
            screen.findViewById(R.id.user_logon).performClick();
            screen = follow(screen);
        }
        report(screen);
        server.stop();
    }

    private Activity open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle(1500);
        return activity;
    }

    /** Lets the app run and opens each screen it starts, until it starts no more. */
    private Activity follow(Activity screen) throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // Each round idles 250 ms, which is three 100 ms steps, so 300 ms. A new screen sets i to
        // 0 and the loop's i++ makes it 1, so the latest screen gets 11 quiet rounds, against 12
        // when none starts. Intents without a component are not opened.
        for (int i = 0; i < 12; i++) {
            idle(250);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                screen = open(next);
                i = 0;
            }
        }
        return screen;
    }

    /** The app's time passes, and as much real time for the answers of the backend. */
    private static void idle(long millis) throws InterruptedException {
        // Rounds up to whole 100 ms steps, e.g. 250 gives steps at 0, 100 and 200. Each step
        // advances the main looper's clock 100 ms, then blocks 100 ms of real time on a latch that
        // is never counted down, so answers from the server's threads can arrive before the next
        // step.
        for (long passed = 0; passed < millis; passed += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            new CountDownLatch(1).await(100, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Prints the screen's class name and visible texts, then the showing dialog's texts after a
     * marker line, and saves the screen with the dialog drawn on top.
     */
    private void report(Activity screen) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's decor when the newest dialog is showing, otherwise the screen's own decor;
        // the identity checks below tell the two cases apart.
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : screen.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), texts);
        if (root != screen.getWindow().getDecorView()) {
            texts.add("-- dialog --");
            collect(root, texts);
        }
        System.out.println("Screen reached: " + screen.getClass().getName());
        for (String text : texts) {
            System.out.println("  " + text);
        }
        View decor = screen.getWindow().getDecorView();
        // Sized from the screen's decor; Bitmap.createBitmap rejects a width or height of 0, so
        // the screen must have been laid out.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        if (root != decor) {
            Canvas canvas = new Canvas(bitmap);
            // Centres the dialog over the screen, e.g. a 1080×1920 decor and a 900×600 dialog give
            // a shift of (90, 660).
            canvas.translate((decor.getWidth() - root.getWidth()) / 2f, (decor.getHeight() - root.getHeight()) / 2f);
            root.draw(canvas);
        }
        // Named after the screen's simple class name, so a run that reaches the same screen
        // overwrites the file; mkdirs creates target/ when it is missing.
        File out = new File("target/start-" + screen.getClass().getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("Picture: " + out.getPath());
    }

    /**
     * Walks depth-first, children in index order. A view that is INVISIBLE or GONE cuts off its
     * whole subtree. Any TextView subclass, EditText included, adds its text unless that text is
     * empty.
     */
    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
