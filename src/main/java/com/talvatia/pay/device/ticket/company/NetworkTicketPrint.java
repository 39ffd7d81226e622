package com.talvatia.pay.device.ticket.company;

import com.talvatia.pay.device.DeviceException;
import com.talvatia.pay.device.R;
import com.talvatia.pay.device.bean.STByteBean;
import com.talvatia.pay.device.bean.TicketPrintBean;
import com.talvatia.pay.device.command.ESCCommand;
import com.talvatia.pay.device.command.ESCTicketHelps;
import com.talvatia.pay.device.listener.OnActionCallback;
import com.talvatia.pay.device.socket.MinaTcpClient;
import com.talvatia.pay.device.socket.SocketClientManager;
import com.talvatia.pay.device.task.BaseTask;
import com.talvatia.pay.device.utils.WriteUtils;
import com.talvatia.pay.translate.I18nUtils;

import java.util.List;

/**
 * One network receipt printer, at an address "host" or "host:port" (port 9100 when none is given),
 * with its own queue of tickets. For each ticket it reads the printer's status (a printer that
 * does not answer is printed to anyway), connects through SocketClientManager with a printer
 * reset, then writes the ticket's commands once per copy. Results go to the action callback:
 * CODE_PRINTED, or the failure's code (4 connect, 5 write, CODE_NO_PAPER), with onActionNopaper
 * for no paper and onOpenResult when the connection opens or closes. The address is the printer's
 * setting and the key NetTicketTask shares printers by, so two printers on one machine differ by
 * port.
 */
public class NetworkTicketPrint extends BaseTask<TicketPrintBean, Void> {
    /**
     * The printId of a test print, which goes to NetTicketBean.printerHost.
     */
    public static final String TEST_NET_TICKET = "TEST_NET_TICKET";
    public static final int DEFAULT_PORT = 9100;

    private String host;
    private String name = "";

    public void setHost(String host) {
        this.host = host;
    }

    /**
     * The printer's address as set: "host" or "host:port".
     */
    public String getHost() {
        return host;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    private String ip() {
        int colon = host.lastIndexOf(':');
        return colon < 0 ? host : host.substring(0, colon);
    }

    /**
     * The port after the last ':', or DEFAULT_PORT; -1 when that part is no port number.
     */
    private int port() {
        int colon = host.lastIndexOf(':');
        if (colon < 0) {
            return DEFAULT_PORT;
        }
        try {
            int port = Integer.parseInt(host.substring(colon + 1));
            return port > 0 && port <= 0xFFFF ? port : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Whether the address names a host and a port.
     */
    @Override
    public boolean isCanTask() {
        return host != null && SocketClientManager.getInstance().isValidHost(ip()) && port() > 0;
    }

    @Override
    public boolean canDoTask(boolean showErrMessage) {
        if (isCanTask()) {
            return true;
        }
        if (showErrMessage) {
            notifyMsg(3, I18nUtils.getString(R.string.mei_you_da_yin_ji_ji_ipi));
        }
        return false;
    }

    @Override
    protected void startTask() {
        TicketPrintBean bean;
        while ((bean = beanList.poll()) != null) {
            try {
                if (canDoTask(true) && execute(bean)) {
                    bean.notifyPrinted();
                    notifyMsg(CODE_PRINTED, host + I18nUtils.getString(R.string.da_yin_cheng_gong));
                }
            } finally {
                bean.notifyMakeupTaskFinish();
            }
        }
    }

    @Override
    protected void doTask(TicketPrintBean bean) throws DeviceException {
        SocketClientManager manager = SocketClientManager.getInstance();
        String ip = ip();
        int port = port();
        OnActionCallback callback = actionCallback;
        MinaTcpClient client = manager.addClient(ip, port);
        // One ticket at a time per printer connection, whichever task sends it, so two tasks for
        // one address neither reconnect the client at once nor mix their bytes.
        synchronized (client) {
            List<Byte> state = manager.getNetTicketState(ip, port);
            if (ESCTicketHelps.isPaperOut(state)) {
                if (callback != null) {
                    callback.onActionNopaper(true, bean);
                }
                throw new DeviceException(CODE_NO_PAPER, host + I18nUtils.getString(R.string.da_yin_ji_que_zhi));
            }
            client.setOnSocketListener(isConnect -> {
                if (callback != null) {
                    callback.onOpenResult(isConnect, host);
                }
            });
            ESCCommand reset = new ESCCommand().addInitializePrinter();
            MinaTcpClient connected = manager.writeToClient(ip, port,
                    new STByteBean(WriteUtils.getBytes(reset.getCommands(), reset.getSize(), 1)), 0);
            try {
                manager.writeToClient(connected, bean.getCommand(), bean.getPrintCount());
            } catch (Exception e) {
                // The session went away after the connect; the next ticket reconnects.
                manager.close(ip, port);
                throw new DeviceException(5, host + I18nUtils.getString(R.string.da_yin_shi_bai));
            }
        }
    }
}
