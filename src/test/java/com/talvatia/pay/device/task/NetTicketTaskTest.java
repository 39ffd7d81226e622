package com.talvatia.pay.device.task;

import android.app.Application;

import com.talvatia.pay.device.PrintRecorder;
import com.talvatia.pay.device.bean.NetTicketBean;
import com.talvatia.pay.device.bean.TicketPrintBean;
import com.talvatia.pay.device.socket.SocketClientManager;
import com.talvatia.pay.device.ticket.company.NetworkTicketPrint;
import com.talvatia.pay.device.utils.Log;
import com.talvatia.pay.stub.printer.StubPrinter;

import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;

import static com.talvatia.pay.device.PrintRecorder.printer;
import static com.talvatia.pay.device.PrintRecorder.request;
import static com.talvatia.pay.device.PrintRecorder.ticket;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetTicketTaskTest {
    private StubPrinter kitchen, bar;

    @Before
    public void setUp() throws Exception {
        XLog.init(LogLevel.ALL);
        Log.init();
        kitchen = StubPrinter.start(0);
        bar = StubPrinter.start(0);
    }

    @After
    public void tearDown() {
        for (StubPrinter p : Arrays.asList(kitchen, bar)) {
            SocketClientManager.getInstance().removeClient(StubPrinter.HOST, p.port());
            p.close();
        }
    }

    /**
     * Two tickets routed by printId to two printers; then one with no printId (every printer),
     * and a test print by IP.
     */
    @Test
    public void routeTwoTicketsToTwoPrinters() throws Exception {
        LinkedHashMap<String, NetworkTicketPrint> routes = new LinkedHashMap<>();
        routes.put("k1", printer("Kitchen", kitchen.address()));
        routes.put("b1", printer("Bar", bar.address()));
        NetTicketTask task = new NetTicketTask();
        PrintRecorder recorder = new PrintRecorder();
        task.setActionCallback(recorder);
        task.setNetworkTicketPrintMaps(routes);

        TicketPrintBean noodles = ticket("Beef noodles x1", 1);
        TicketPrintBean beer = ticket("Beer x2", 2);
        task.startTask(Arrays.asList(request("k1", noodles), request("b1", beer)));

        assertTrue(kitchen.awaitCuts(1, 10_000));
        assertTrue(bar.awaitCuts(2, 10_000));
        assertTrue(kitchen.text().contains("Beef noodles x1\n"));
        assertFalse(kitchen.text().contains("Beer"));
        assertEquals(2, bar.text().split("Beer x2\n", -1).length - 1);
        assertFalse(bar.text().contains("noodles"));
        assertEquals("k1", noodles.printId);
        assertEquals("b1", beer.printId);

        task.startTask(Collections.singletonList(request(null, ticket("Shop closes at 22:00", 1))));
        assertTrue(kitchen.awaitCuts(2, 10_000));
        assertTrue(bar.awaitCuts(3, 10_000));
        assertTrue(kitchen.text().contains("Shop closes at 22:00"));
        assertTrue(bar.text().contains("Shop closes at 22:00"));

        NetTicketBean test = request(NetworkTicketPrint.TEST_NET_TICKET, ticket("Printer test", 1));
        test.printerHost = bar.address();
        task.startTask(Collections.singletonList(test));
        assertTrue(bar.awaitCuts(4, 10_000));
        assertTrue(bar.text().endsWith("Printer test\n\u001dVB\u0000"));
        assertEquals(2, kitchen.cuts());
        for (int printed = 0; printed < 5; printed++) {
            assertTrue(recorder.await(BaseTask.CODE_PRINTED).startsWith(StubPrinter.HOST));
        }
    }
}
