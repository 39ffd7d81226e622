/*
 * Stands in for the device manager as the callback of a print task, turning open, close and action
 * callbacks into a queue the test thread waits on. It queues out-of-paper tickets separately, and
 * builds the tickets, routed requests and network printers the tests print with.
 */
package com.talvatia.pay.device;

import com.talvatia.pay.device.bean.NetTicketBean;
import com.talvatia.pay.device.bean.TicketPrintBean;
import com.talvatia.pay.device.command.ESCCommand;
import com.talvatia.pay.device.listener.OnActionCallback;
import com.talvatia.pay.device.ticket.company.NetworkTicketPrint;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.fail;

/**
 * Hears a print task's callbacks, as the app's device manager does, and builds tickets and
 * printers for the tests.
 */
public class PrintRecorder implements OnActionCallback {
    /**
     * Each entry is {kind, message}. The kind is "open" or "closed" from onOpenResult, or the
     * boxed Integer code from onActionResult. A LinkedBlockingQueue lets the printing threads add
     * while the test thread waits.
     */
    private final BlockingQueue<Object[]> results = new LinkedBlockingQueue<>();
    public final BlockingQueue<TicketPrintBean> noPaper = new LinkedBlockingQueue<>();

    @Override
    public void onOpenResult(boolean open, String msg) {
        results.add(new Object[]{open ? "open" : "closed", msg});
    }

    @Override
    public void onActionResult(int code, String msg) {
        results.add(new Object[]{code, msg});
    }

    @Override
    public void onActionNopaper(boolean noPaper, TicketPrintBean ticketBean) {
        // Only the ticket is queued; the boolean flag is not kept.
        this.noPaper.add(ticketBean);
    }

    /**
     * Waits for the next result of this kind (a code, or "open"/"closed"), skipping others, and
     * returns its message.
     */
    public String await(Object kind) throws InterruptedException {
        // A single 15 s deadline covers all polls. Entries of other kinds are taken off and
        // dropped, so a later await cannot see them. Kinds match by equals: await(2) boxes to
        // Integer and matches code 2, but a Long 2 would not match.
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(15);
        for (Object[] r; (r = results.poll(end - System.nanoTime(), TimeUnit.NANOSECONDS)) != null; ) {
            if (r[0].equals(kind)) {
                return (String) r[1];
            }
        }
        fail("no result " + kind);
        return null;
    }

    public static TicketPrintBean ticket(String text, int copies) {
        return new TicketPrintBean(new ESCCommand().addText(text).addPrintAndLineFeed().addCutPaper(), copies);
    }

    public static NetTicketBean request(String printId, TicketPrintBean... tickets) {
        NetTicketBean bean = new NetTicketBean();
        bean.printId = printId;
        for (int i = 0; i < tickets.length; i++) {
            // Keys are "0", "1", … in argument order.
            bean.beans.put(String.valueOf(i), tickets[i]);
        }
        return bean;
    }

    public static NetworkTicketPrint printer(String name, String address) {
        NetworkTicketPrint printer = new NetworkTicketPrint();
        printer.setName(name);
        printer.setHost(address);
        return printer;
    }
}
