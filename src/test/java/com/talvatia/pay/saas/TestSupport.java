package com.talvatia.pay.saas;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.device.socket.SocketClientManager;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.adapter.QuickAdapter;
import com.talvatia.pay.saas.config.SSConfigManager;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.fragment.PosHomeFragment;
import com.talvatia.pay.saas.model.FuncMenuModel;
import com.talvatia.pay.saas.model.MenuModel;
import com.talvatia.pay.saas.http.HttpUtils;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.stub.printer.StubPrinter;
import com.talvatia.stub.server.StubServer;

import org.junit.function.ThrowingRunnable;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * What the tests share: the server stand-in in-process with the app pointed at it, waits for the
 * answers that come on other threads, and taps past the app's double-tap guard.
 */
public final class TestSupport {
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private TestSupport() {
    }

    public static StubServer startServer() throws Exception {
        StubServer server = StubServer.start(0);
        System.setProperty(HttpUtils.BASE_URL_PROPERTY, server.getBaseUrl());
        return server;
    }

    /** Closes the screens that open started, so that none hears an event of a later test, and stops the server. */
    public static void stopServer(StubServer server) {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        opened.clear();
        System.clearProperty(HttpUtils.BASE_URL_PROPERTY);
        server.stop();
    }

    /** Starts a screen (resumed), as the app does. */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> controller = intent == null ? Robolectric.buildActivity(cls) : Robolectric.buildActivity(cls, intent);
        opened.add(controller);
        return controller.setup().get();
    }

    /** The double-tap guard's last tap outlives a test while the clock starts again: forget it. */
    public static void forgetLastTap() throws ReflectiveOperationException {
        Field last = ClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -1_000_000L);
    }

    public static <T> HttpStatus<T> await(Consumer<OnDataListener<T>> call) {
        AtomicReference<HttpStatus<T>> result = new AtomicReference<>();
        call.accept(result::set);
        until(() -> result.get() != null);
        return result.get();
    }

    public static void until(BooleanSupplier done) {
        until("timed out", done);
    }

    /** Runs the main looper, its clock going on, until the condition holds (at most 10 s). */
    public static void until(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue(what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A tap a while after the last one (taps closer together are dropped as double taps). */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the job with a receipt printer (the stand-in printer) and gives what it printed up to its cut. */
    public static String receiptPrinted(ThrowingRunnable job) throws Throwable {
        StubPrinter printer = StubPrinter.start(0);
        SSConfigManager.getInstance().setDevice(SSDeviceManager.RECEIPT_PRINTER, printer.address());
        try {
            job.run();
            assertTrue(printer.awaitCuts(1, 10_000));
            return printer.text();
        } finally {
            SSConfigManager.getInstance().setDevice(SSDeviceManager.RECEIPT_PRINTER, "");
            SocketClientManager.getInstance().removeClient(StubPrinter.HOST, printer.port());
            printer.close();
        }
    }

    /** A main screen tab (fragment) shown in the screen, as the main screen shows it. */
    public static <T extends Fragment> T tab(FragmentActivity host, T fragment) {
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** Taps an entry of the POS home's menu grid with the logged-in user's permissions; the screen it starts. */
    @SuppressWarnings("unchecked")
    public static Intent homeMenu(MenuModel entry) {
        assertTrue(TestSupport.<List<FuncMenuModel>>await(l -> DataManager.getInstance().loadSpPermission(false, l)).success);
        PosHomeFragment home = tab(Robolectric.buildActivity(AppCompatActivity.class).setup().get(), new PosHomeFragment());
        RecyclerView grid = home.requireView().findViewById(R.id.menuRw);
        int position = ((QuickAdapter<MenuModel>) grid.getAdapter()).getmDatas().indexOf(entry);
        grid.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        tap(grid.findViewHolderForAdapterPosition(position).itemView);
        return shadowOf(home.requireActivity()).getNextStartedActivity();
    }
}
