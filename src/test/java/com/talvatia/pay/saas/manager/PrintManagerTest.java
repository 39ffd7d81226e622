/*
 * Drives recharge receipts through PrintManager to a StubPrinter on a local port and checks both
 * the text the printer receives and the ticket record left in the store, found by task key. Each
 * test gets a fresh shop id and a printer started in setUp and set as the receipt printer, and the
 * record, await and waiting helpers read that shared state. A failed print leaves a record in the
 * makeup queue. Turning on PrintMakeupManager's sync then replays it, and the tests follow the
 * retry counts and makeup states as it does. tearDown turns sync off and closes the printer so no
 * makeup runs on into the next test.
 */
package com.talvatia.pay.saas.manager;

import android.app.Application;
import android.os.Looper;
import android.util.Base64;

import androidx.test.core.app.ApplicationProvider;

import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;
import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.device.bean.TicketPrintBean;
import com.talvatia.pay.device.command.ESCCommand;
import com.talvatia.pay.device.socket.SocketClientManager;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.config.SSConfigManager;
import com.talvatia.pay.saas.model.DBTicketModel;
import com.talvatia.pay.saas.model.RechargePrintModel;
import com.talvatia.pay.stub.printer.StubPrinter;
import com.talvatia.pay.translate.I18nUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Receipts to the stand-in printer through PrintManager, kept as ticket records; a failed one is
 * printed again by PrintMakeupManager when the printer is back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrintManagerTest {
    /**
     * Replaced in the failed-receipt test by a new printer on the same port, so tearDown closes
     * whichever one is current.
     */
    private StubPrinter printer;
    /**
     * Kept from the first start so a restarted printer can take the same port, and the address set
     * in setUp still reaches it; tearDown also needs it to remove the socket client.
     */
    private int port;

    @Before
    public void setUp() throws Exception {
        // Logging, translations, config and the product store are initialized again on each test's
        // fresh Robolectric application, before the printer address is set.
        Application app = ApplicationProvider.getApplicationContext();
        XLog.init(LogLevel.ALL);
        I18nUtils.init(app);
        SSConfigManager.getInstance().init(app);
        SqliteProductManager.getInstance().init(app, false);
        // a shop of its own for each test: the ticket records stay in the store between tests
        LMAppConfig.shopId = String.valueOf(System.nanoTime());
        // Starting on port 0 and then reading port() takes whatever port the printer reports, not
        // a fixed one.
        printer = StubPrinter.start(0);
        port = printer.port();
        SSConfigManager.getInstance().setDevice(SSDeviceManager.RECEIPT_PRINTER, printer.address());
    }

    @After
    public void tearDown() {
        // Turned off first, so the makeup sync that some tests start stops before its printer is
        // closed.
        PrintMakeupManager.getInstance().setEnableSync(false);
        SocketClientManager.getInstance().removeClient(StubPrinter.HOST, port);
        printer.close();
    }

    /**
     * The money fields are in fen: 10000 prints as 100.00, 1000 as 10.00 and 2550 as 25.50, and
     * curMoney 13550 = 2550 + 10000 + 1000 prints as 135.50.
     */
    private static RechargePrintModel receipt(String orderNo) {
        RechargePrintModel model = new RechargePrintModel();
        model.shop = "Tawa One";
        model.orderNo = orderNo;
        model.phone = "13900000001";
        model.charge = 10000;
        model.free = 1000;
        model.preBalance = 2550;
        model.curMoney = 13550;
        model.payType = "Cash";
        return model;
    }

    /**
     * The key is the shop id, the fixed part _vip_charge_005001_ and the order number. The tests
     * expect a record under it, so it has to match the key the receipt's print task is saved
     * under.
     */
    private static DBTicketModel record(String orderNo) {
        return SqliteProductManager.getInstance().findAutoMakeupByTaskKey(LMAppConfig.shopId + "_vip_charge_005001_" + orderNo);
    }

    /**
     * Polls every 20 ms for up to 15 s and idles the main looper on each pass, so work posted to
     * it, such as toasts, gets to run; once the deadline passes with the condition still false,
     * the assertion fails the test.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void rechargeReceiptArrivesAtThePrinter() throws Exception {
        PrintManager.getInstance().printRechargeInfo(receipt("R1001"));

        // One cut means one whole receipt has arrived. text() holds everything received, so the
        // checks look for runs of lines inside it.
        assertTrue(printer.awaitCuts(1, 10_000));
        String text = printer.text();
        assertTrue(text, text.contains("\u001b@Member recharge\nShop: Tawa One\nOrder no.: R1001\nPhone: 13900000001\n"
                + "Recharge: 100.00\nGift: 10.00\nGift points: 0\nBalance before: 25.50\nBalance: 135.50\n"));
        assertTrue(text, text.contains("Paid by: Cash\nPromoter: --\n"));
        // No remark is set on the model, so no Remark line may appear.
        assertFalse(text, text.contains("Remark"));
        // The record's state is polled rather than read at once, since it changes after the cut is
        // seen.
        await(() -> record("R1001").getMakeupState() == SqliteProductManager.MAKEUP_DONE);
        assertEquals(3, record("R1001").getState());
    }

    @Test
    public void failedReceiptIsPrintedAgainWhenThePrinterIsBack() throws Exception {
        // The printer is closed before the print, so sending fails, and the record waits for a
        // makeup with no retry spent yet.
        printer.close();
        PrintManager.getInstance().printRechargeInfo(receipt("R1002"));
        await(() -> record("R1002").getMakeupState() == SqliteProductManager.MAKEUP_WAIT);
        assertEquals(3, record("R1002").getFailType());
        assertEquals(0, record("R1002").getRetryCount());

        // Reusing the port keeps the configured address valid. Sync is turned on only after the
        // printer is up, so the first makeup finds it.
        printer = StubPrinter.start(port);
        PrintMakeupManager.getInstance().setEnableSync(true);

        assertTrue(printer.awaitCuts(1, 10_000));
        assertTrue(printer.text().contains("Order no.: R1002\n"));
        await(() -> record("R1002").getMakeupState() == SqliteProductManager.MAKEUP_DONE);
        // One makeup printed it, so the retry count rose once and the record left the shop's auto
        // makeup list.
        assertEquals(1, record("R1002").getRetryCount());
        assertTrue(SqliteProductManager.getInstance().findAutoMakeupList(LMAppConfig.shopId).isEmpty());
    }

    /**
     * No printer set: the receipt waits for a makeup, and the user is told. A receipt already
     * printing is not printed twice, and a manual print of it waits its turn; a manual print that
     * ends unprinted is given up.
     */
    @Test
    public void noPrinterAndTheGuardsOnPrintsOfOneTask() throws Exception {
        // An empty address means no printer is set: the record is put to wait for a makeup, and
        // the toast is checked once the main looper has run.
        SSConfigManager.getInstance().setDevice(SSDeviceManager.RECEIPT_PRINTER, "");
        PrintManager.getInstance().printRechargeInfo(receipt("R1003"));
        await(() -> record("R1003").getMakeupState() == SqliteProductManager.MAKEUP_WAIT);
        await(() -> "Network printer not set up".equals(ShadowToast.getTextOfLatestToast()));

        SSConfigManager.getInstance().setDevice(SSDeviceManager.RECEIPT_PRINTER, printer.address());
        printer.setAnswerStatus(false); // the status read waits 1 s, so the first print is still under way
        // Two calls for the same order while the first is still waiting on its status read: only
        // one print of the task may happen.
        PrintManager.getInstance().printRechargeInfo(receipt("R1004"));
        PrintManager.getInstance().printRechargeInfo(receipt("R1004"));
        // A manual print of the same task key is refused by prepareManualPrint while the automatic
        // print is still under way.
        TicketPrintBean manual = new TicketPrintBean(new ESCCommand(), 1);
        List<String> infoIds = Collections.singletonList("R1004");
        manual.setMakeupTask(LMAppConfig.shopId + "_vip_charge_005001_R1004", LMAppConfig.shopId, "vip_charge", infoIds, false);
        assertFalse(PrintMakeupManager.getInstance().prepareManualPrint(manual));
        assertTrue(printer.awaitCuts(1, 10_000));
        await(() -> record("R1004").getMakeupState() == SqliteProductManager.MAKEUP_DONE);
        // With status answered again, R1005 prints, and two cuts in all are expected: one for
        // R1004 and one for R1005.
        printer.setAnswerStatus(true);
        PrintManager.getInstance().printRechargeInfo(receipt("R1005"));
        assertTrue(printer.awaitCuts(2, 10_000));
        // Splitting with limit -1 on one occurrence gives two parts, so 2 means R1004's order line
        // was printed exactly once.
        assertEquals(2, printer.text().split("Order no.: R1004\n", -1).length);

        // Once the task is done, the manual print is accepted and marks the record's print source
        // as manual. Finishing the task without printing then leaves the record failed, not
        // waiting.
        long id = record("R1004").getId();
        assertTrue(PrintMakeupManager.getInstance().prepareManualPrint(manual));
        assertEquals(SqliteProductManager.PRINT_SOURCE_MANUAL, SqliteProductManager.getInstance().findDBTicketModel(id).getPrintSource());
        manual.notifyMakeupTaskFinish();
        await(() -> SqliteProductManager.getInstance().findDBTicketModel(id).getMakeupState() == SqliteProductManager.MAKEUP_FAILED);
    }

    /**
     * Makeups on a printer still down: a record that fails again waits RETRY_SPACE for its next,
     * and its last makeup allowed gives it up.
     */
    @Test
    public void makeupsOnAPrinterStillDown() throws Exception {
        printer.close();
        // Two waiting records: one with no retries spent and one already at MAX_AUTO_RETRY - 1, so
        // one more failed makeup uses its last allowed try.
        long first = waiting(0), last = waiting(SqliteProductManager.MAX_AUTO_RETRY - 1);
        // Sync starts while the printer is closed, so every makeup fails.
        PrintMakeupManager.getInstance().setEnableSync(true);

        SqliteProductManager store = SqliteProductManager.getInstance();
        await(() -> store.findDBTicketModel(last).getMakeupState() == SqliteProductManager.MAKEUP_FAILED);
        DBTicketModel again = store.findDBTicketModel(first);
        // The first record failed once and waits again with one retry spent. It is not due within
        // RETRY_SPACE, so the auto makeup list is empty.
        assertEquals(SqliteProductManager.MAKEUP_WAIT, again.getMakeupState());
        assertEquals(1, again.getRetryCount());
        assertTrue(store.findAutoMakeupList(LMAppConfig.shopId).isEmpty());
    }

    /**
     * Saves a record straight into the store, without PrintManager: an automatic makeup for the
     * receipt printer, waiting, with the given retry count. The task key shopId_retryCount keeps a
     * test's two records apart, and the id is read from the model after saving.
     */
    private static long waiting(int retryCount) {
        DBTicketModel model = new DBTicketModel();
        // The command bytes are stored as Base64 without line breaks.
        model.setEscCmd(Base64.encodeToString("Receipt\n".getBytes(), Base64.NO_WRAP));
        model.setTicketUuid(SSDeviceManager.RECEIPT_PRINTER);
        model.setTaskKey(LMAppConfig.shopId + "_" + retryCount);
        model.setShopId(LMAppConfig.shopId);
        model.setPrintSource(SqliteProductManager.PRINT_SOURCE_AUTO);
        model.setMakeupState(SqliteProductManager.MAKEUP_WAIT);
        model.setRetryCount(retryCount);
        SqliteProductManager.getInstance().saveDBTicketModel(model);
        return model.getId();
    }
}
