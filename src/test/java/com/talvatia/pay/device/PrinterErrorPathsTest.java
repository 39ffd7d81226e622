package com.talvatia.pay.device;

import android.app.Application;

import com.talvatia.pay.device.bean.NetTicketBean;
import com.talvatia.pay.device.bean.TicketPrintBean;
import com.talvatia.pay.device.socket.SocketClientManager;
import com.talvatia.pay.device.task.BaseTask;
import com.talvatia.pay.device.task.NetTicketTask;
import com.talvatia.pay.device.ticket.company.NetworkTicketPrint;
import com.talvatia.pay.device.utils.Log;
import com.talvatia.pay.stub.printer.StubPrinter;
import com.talvatia.pay.translate.I18nUtils;

import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import static com.talvatia.pay.device.PrintRecorder.printer;
import static com.talvatia.pay.device.PrintRecorder.request;
import static com.talvatia.pay.device.PrintRecorder.ticket;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Printing when there is no printer, when a printer closes, and when one is silent or out of
 * paper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrinterErrorPathsTest {
    private final List<Integer> ports = new ArrayList<>();
    private final PrintRecorder recorder = new PrintRecorder();

    @Before
    public void setUp() {
        XLog.init(LogLevel.ALL);
        Log.init();
    }

    @After
    public void tearDown() {
        for (int port : ports) {
            SocketClientManager.getInstance().removeClient(StubPrinter.HOST, port);
        }
    }

    private StubPrinter start(int port) throws Exception {
        StubPrinter printer = StubPrinter.start(port);
        ports.add(printer.port());
        return printer;
    }

    /**
     * startTask takes a list; this wraps one request.
     */
    private static void print(BaseTask<NetTicketBean, ?> task, NetTicketBean bean) {
        task.startTask(Collections.singletonList(bean));
    }

    @Test
    public void noPrinter() throws Exception {
        // No route map is set yet, so the first print reports code 2.
        NetTicketTask task = new NetTicketTask();
        task.setActionCallback(recorder);
        print(task, request("k1", ticket("Dumplings", 1)));
        assertEquals(I18nUtils.getString(R.string.wang_luo_da_yin_ji_wei_chu_shi_hua), recorder.await(2));

        // A test print with no printerHost set reports code 3.
        NetTicketBean test = request(NetworkTicketPrint.TEST_NET_TICKET, ticket("Printer test", 1));
        print(task, test);
        assertEquals(I18nUtils.getString(R.string.mei_you_da_yin_ji_ji_ipi), recorder.await(3));

        // Started, then closed, so its address no longer accepts connections.
        StubPrinter gone = start(0);
        gone.close();
        LinkedHashMap<String, NetworkTicketPrint> routes = new LinkedHashMap<>();
        routes.put("k1", printer("Kitchen", gone.address()));
        // A host whose port part is not a number.
        routes.put("b1", printer("Bar", StubPrinter.HOST + ":bar"));
        task.setNetworkTicketPrintMaps(routes);

        // x9 has no route, so it reports code 3.
        print(task, request("x9", ticket("Dumplings", 1)));
        assertEquals(I18nUtils.getString(R.string.wang_luo_da_yin_ji_lian_jie_yi_chang_dzan_shi_wu_fa_da_yin), recorder.await(3));
        print(task, request("b1", ticket("Dumplings", 1)));
        // The message names the printer and its address as they were given.
        assertEquals("Bar打印机的IP不可用（当前IP：127.0.0.1:bar）", recorder.await(3));
        print(task, request("k1", ticket("Dumplings", 1)));
        // k1 routes to the closed printer, so connecting fails with code 4.
        assertEquals("【" + StubPrinter.HOST + I18nUtils.getString(R.string.nwang_luo_da_yin_ji_lian_jie_shi_bai), recorder.await(4));
    }

    /**
     * A printer that is switched off after one ticket: the next ticket fails to connect, and once
     * the printer is back the one after prints on a new connection.
     */
    @Test
    public void printerThatCloses() throws Exception {
        // The port is kept so that the printer started later listens on the same address.
        StubPrinter printer = start(0);
        int port = printer.port();
        NetworkTicketPrint print = printer("Kitchen", printer.address());
        print.setActionCallback(recorder);

        print.startTask(Collections.singletonList(ticket("First", 1)));
        // The open callback's message is the printer's address.
        assertEquals(printer.address(), recorder.await("open"));
        recorder.await(BaseTask.CODE_PRINTED);
        assertTrue(printer.awaitCuts(1, 10_000));
        printer.close();
        assertEquals(printer.address(), recorder.await("closed"));

        print.startTask(Collections.singletonList(ticket("Second", 1)));
        assertEquals("【" + StubPrinter.HOST + I18nUtils.getString(R.string.nwang_luo_da_yin_ji_lian_jie_shi_bai), recorder.await(4));

        // Restarted on the old port, so the same NetworkTicketPrint reaches it; the third ticket
        // goes over a new connection. ports then holds this port twice.
        StubPrinter back = start(port);
        print.startTask(Collections.singletonList(ticket("Third", 1)));
        recorder.await(BaseTask.CODE_PRINTED);
        assertTrue(back.awaitCuts(1, 10_000));
        assertTrue(printer.text().contains("First"));
        assertFalse(printer.text().contains("Second") || back.text().contains("Second"));
        assertTrue(back.text().contains("Third"));
        back.close();
    }

    /**
     * A printer that does not answer the status query is printed to anyway; one out of paper is
     * not, and is reported.
     */
    @Test
    public void silentPrinterAndNoPaper() throws Exception {
        StubPrinter printer = start(0);
        NetworkTicketPrint print = printer("Kitchen", printer.address());
        print.setActionCallback(recorder);

        // Out of paper: the task reports CODE_NO_PAPER, hands back the very ticket object through
        // noPaper, and cuts nothing.
        printer.setPaperOut(true);
        TicketPrintBean ticket = ticket("Soup", 1);
        print.startTask(Collections.singletonList(ticket));
        assertEquals(printer.address() + I18nUtils.getString(R.string.da_yin_ji_que_zhi), recorder.await(BaseTask.CODE_NO_PAPER));
        assertSame(ticket, recorder.noPaper.poll());
        assertEquals(0, printer.cuts());

        printer.setPaperOut(false);
        // With paper back but the status query left unanswered, the same ticket object is sent
        // again and does print.
        printer.setAnswerStatus(false);
        print.startTask(Collections.singletonList(ticket));
        recorder.await(BaseTask.CODE_PRINTED);
        assertTrue(printer.awaitCuts(1, 10_000));
        assertTrue(printer.text().contains("Soup"));
        printer.close();
    }
}
