package com.talvatia.pay.device;

import android.text.TextUtils;

import com.talvatia.pay.device.bean.NetTicketBean;
import com.talvatia.pay.device.bean.TicketPrintBean;
import com.talvatia.pay.device.listener.OnActionCallback;
import com.talvatia.pay.device.task.BaseTask;
import com.talvatia.pay.device.task.NetTicketTask;
import com.talvatia.pay.device.ticket.company.NetworkTicketPrint;
import com.talvatia.pay.device.utils.Log;
import com.talvatia.pay.saas.config.SSConfigManager;
import com.talvatia.pay.saas.utils.AppInfoUtils;

import java.util.Collections;
import java.util.LinkedHashMap;

/**
 * The app's printers. The network receipt printer is a device setting (key RECEIPT_PRINTER, its
 * address "host:port"); it is the route RECEIPT_PRINTER of the network ticket task, which sends
 * each print request on its own thread. A print that fails is shown as a toast.
 */
public class SSDeviceManager implements OnActionCallback {
    private static final String TAG = "SSDeviceManager";
    /**
     * The printId of the receipt printer, and the device setting holding its address.
     */
    public static final String RECEIPT_PRINTER = "005001";

    private static SSDeviceManager instance;

    private final NetTicketTask netTicketTask = new NetTicketTask();
    private String receiptPrinterHost;

    public static synchronized SSDeviceManager getInstance() {
        if (instance == null) {
            instance = new SSDeviceManager();
        }
        return instance;
    }

    private SSDeviceManager() {
        netTicketTask.setActionCallback(this);
    }

    /**
     * Sends the request to the network printers, with the routing table of the printer settings
     * as they are now.
     */
    public void printNetTicket(NetTicketBean bean) {
        loadNetPrinters();
        netTicketTask.startTask(Collections.singletonList(bean));
    }

    private synchronized void loadNetPrinters() {
        String host = SSConfigManager.getInstance().getDeviceValue(RECEIPT_PRINTER);
        if (TextUtils.equals(host, receiptPrinterHost)) {
            return;
        }
        receiptPrinterHost = host;
        LinkedHashMap<String, NetworkTicketPrint> routes = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(host)) {
            NetworkTicketPrint printer = new NetworkTicketPrint();
            printer.setHost(host);
            routes.put(RECEIPT_PRINTER, printer);
        }
        netTicketTask.setNetworkTicketPrintMaps(routes);
    }

    @Override
    public void onOpenResult(boolean open, String msg) {
        Log.i(TAG, (open ? "open " : "closed ") + msg);
    }

    @Override
    public void onActionResult(int code, String msg) {
        Log.i(TAG, code + " " + msg);
        if (code != 0 && code != 1 && code != BaseTask.CODE_PRINTED) {
            AppInfoUtils.toast(msg);
        }
    }

    @Override
    public void onActionNopaper(boolean noPaper, TicketPrintBean ticketBean) {
    }
}
