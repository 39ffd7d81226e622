package com.talvatia.pay.device.socket;

import android.app.Application;

import com.talvatia.pay.device.bean.STByteBean;
import com.talvatia.pay.device.command.ESCCommand;
import com.talvatia.pay.device.command.ESCTicketHelps;
import com.talvatia.pay.device.constants.DeviceConnectType;
import com.talvatia.pay.device.utils.Log;
import com.talvatia.pay.device.utils.WriteUtils;
import com.talvatia.pay.stub.printer.StubPrinter;

import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SocketClientManagerTest {
    private StubPrinter printer;

    @Before
    public void setUp() throws Exception {
        XLog.init(LogLevel.ALL);
        Log.init();
        printer = StubPrinter.start(0);
    }

    @After
    public void tearDown() {
        SocketClientManager.getInstance().removeClient(StubPrinter.HOST, printer.port());
        printer.close();
    }

    /**
     * Status read, raw bytes, a byte bean and the blocking command write to one printer; the
     * stand-in printer received exactly those bytes, in that order.
     */
    @Test
    public void printTicketAndReadItBack() throws Exception {
        SocketClientManager manager = SocketClientManager.getInstance();
        String host = StubPrinter.HOST;
        int port = printer.port();
        Charset gbk = Charset.forName("GBK");

        // Boxed Byte, so the comparison with the List<Byte> returned uses Byte.equals.
        Byte ready = 0x12;
        assertEquals(Arrays.asList(ready, ready, ready, ready), manager.getNetTicketState(host, port));

        byte[] reset = {0x1B, '@'};
        manager.writeToClient(host, port, reset);
        byte[] header = "Table 8\n".getBytes(gbk);
        // The STByteBean overload returns the client it used; assertSame shows the manager keeps
        // one client per host and port.
        MinaTcpClient client = manager.writeToClient(host, port, new STByteBean(header), 0);
        assertSame(client, manager.getClient(host, port));
        assertTrue(client.isConnected());
        ESCCommand line = new ESCCommand().addText("1 x 牛肉面  28.00").addPrintAndLineFeed().addCutPaper();
        // The blocking write returns the string "success".
        assertEquals("success", manager.writeToClientSync(client, line));

        assertTrue(printer.awaitCuts(1, 10_000));
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        expected.write(ESCTicketHelps.getTicketStateCmd(DeviceConnectType.NETWORK));
        expected.write(reset);
        expected.write(header);
        // The expected bytes follow the order of the writes above, with the command line turned
        // into bytes by WriteUtils.getBytes over its commands and size.
        expected.write(WriteUtils.getBytes(line.getCommands(), line.getSize(), 1));
        assertArrayEquals(expected.toByteArray(), printer.received());
        // The header and the command's text come back to back in the printed text.
        assertTrue(printer.text().contains("Table 8\n1 x 牛肉面  28.00\n"));
    }
}
