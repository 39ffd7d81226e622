/*
 * Checks CashierTaskManager.execute against StubServer: a create call, then polls of the query
 * endpoint until the server's task is reported done or failed. The outcome is delivered through
 * the result reference. setUp logs in and waits for success. The local await moves the main
 * looper's clock 100 ms a round, so the once-a-second poll timer fires. The tests read the
 * server's task map to count polls and report the task's end. They also check that an unsupported
 * task type calls the given callback and never delivers a result.
 */
package com.talvatia.pay.saas.manager;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.TestSupport;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.http.HttpUri;
import com.talvatia.stub.server.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A cashier task created on the server stand-in and polled once a second until the terminal doing
 * it reports its end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CashierTaskManagerTest {
    private StubServer server;
    /**
     * The callback may run on another thread than the test, so the result is held atomically and
     * read after await.
     */
    private final AtomicReference<HttpStatus<JSONObject>> result = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        LMAppConfig.appSn = "SN00000001";
        AtomicBoolean loggedIn = new AtomicBoolean();
        // The key has to be fetched before login, so login is chained inside getKey's callback.
        DataManager.getInstance().getKey(key -> DataManager.getInstance().login("13800000002",
                "e14fcd72fc01736928c70c08a0328de5", false, false, user -> loggedIn.set(user.success)));
        await(loggedIn::get);
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    /**
     * Runs the main looper, its clock 100 ms on each round, until done.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // 300 rounds of 100 ms allow 30 seconds of looper time. The 10 ms sleep each round lets
        // network threads answer between idles.
        for (int round = 0; !done.getAsBoolean(); round++) {
            assertTrue("timed out", round < 300);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    private JsonObject task() {
        // Takes the first task in the map; each test creates at most one.
        return server.getState().cashierTasks.values().iterator().next();
    }

    private int polls() {
        // Reads zero before the task exists; otherwise it reads the poll count the server keeps on
        // the task.
        return server.getState().cashierTasks.isEmpty() ? 0 : task().get("polls").getAsInt();
    }

    private void execute(String taskType, Runnable unsupport) {
        // The business content goes to the server as given, as the bizContent check below shows.
        CashierTaskManager.getInstance().execute(HttpUri.CREATE_CASHIER_TASK, HttpUri.QUERY_CASHIER_TASK, taskType,
                "{\"orderNo\":\"1001\"}", 30, unsupport, result::set);
    }

    @Test
    public void taskDoneAfterTwoPolls() throws Exception {
        execute("01", null);
        // After the first poll the task is still open. Reporting "03" lets the next poll end it,
        // so the count reaches 2.
        await(() -> polls() == 1);
        server.getState().reportCashierTask(task().get("taskId").getAsString(), "03", "");
        await(() -> result.get() != null);

        assertTrue(result.get().success);
        assertEquals(task().get("taskId").getAsString(), result.get().obj.getString("taskId"));
        assertEquals(2, polls());
        assertEquals("{\"orderNo\":\"1001\"}", task().get("bizContent").getAsString());
    }

    @Test
    public void failedAndUnsupportedTasks() throws Exception {
        execute("01", null);
        await(() -> polls() == 1);
        // Reporting "04" with a message ends the task as failed, and that message becomes the
        // result's msg.
        server.getState().reportCashierTask(task().get("taskId").getAsString(), "04", "Printer out of paper");
        await(() -> result.get() != null);
        assertFalse(result.get().success);
        assertEquals("Printer out of paper", result.get().msg);

        // Cleared so the second run's lack of a result can be seen.
        result.set(null);
        AtomicBoolean unsupported = new AtomicBoolean();
        execute("99", () -> unsupported.set(true));
        await(unsupported::get);
        assertEquals(null, result.get());
        // Still one task: type "99" is refused before any task is created.
        assertEquals(1, server.getState().cashierTasks.size());
    }
}
