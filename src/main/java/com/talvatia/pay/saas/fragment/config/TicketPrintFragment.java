/*
 * Shows the printer address saved under deviceKey() and offers three actions on it. One replaces
 * the host part through an IP dialog and keeps any port suffix, one pings the host on a background
 * thread, and one sends a one-line test ticket to the full address. Every action rereads the
 * address from SSConfigManager, so a subclass changes only the setting key by overriding
 * deviceKey. The address text is refreshed after each save.
 */
package com.talvatia.pay.saas.fragment.config;

import android.view.View;
import android.widget.TextView;

import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.device.bean.NetTicketBean;
import com.talvatia.pay.device.bean.TicketPrintBean;
import com.talvatia.pay.device.command.ESCCommand;
import com.talvatia.pay.device.ticket.company.NetworkTicketPrint;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.config.SSConfigManager;
import com.talvatia.pay.saas.dialog.ModifiyIpDialog;
import com.talvatia.pay.saas.fragment.BaseFragment;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.utils.PingNetUtil;
import com.talvatia.pay.translate.I18nUtils;

import java.util.Collections;

/**
 * Ticket printer settings, the page the device settings host (DeviceInfoActivity) shows for type
 * "005001": the printer's address (a device setting, "host[:port]"), its IP changed through
 * ModifiyIpDialog (the port kept), a ping of it, and a test print to it.
 */
public class TicketPrintFragment extends BaseFragment {
    /**
     * Set in initView; the ping result is also posted back to the main thread through this view.
     */
    private TextView addressTv;

    /** The device setting that holds the printer's address. */
    protected String deviceKey() {
        // Subclasses override this to keep their address under another setting.
        return SSDeviceManager.RECEIPT_PRINTER;
    }

    @Override
    protected Object contentViewId() {
        return R.layout.fragment_ticket_print;
    }

    @Override
    protected void initView() {
        addressTv = findViewById(R.id.addressTv);
        addressTv.setText(address());
        findViewById(R.id.modifyIpBtn).setOnClickListener(this);
        findViewById(R.id.pingBtn).setOnClickListener(this);
        findViewById(R.id.testPrintBtn).setOnClickListener(this);
    }

    private String address() {
        String address = SSConfigManager.getInstance().getDeviceValue(deviceKey());
        // An unset address becomes empty, so the page shows blank and ip() is empty too.
        return address == null ? "" : address;
    }

    private String ip() {
        return address().split(":")[0];
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.modifyIpBtn) {
            new ModifiyIpDialog.Builder(mContext).setIpContent(ip()).builde().setListener(new ModifiyIpDialog.OnBtnClickListener() {
                @Override
                public void onClose(ModifiyIpDialog dialog, boolean isConfirm) {
                    // An empty result, from cancel or from confirming an empty field, saves
                    // nothing and does not dismiss the dialog here.
                    String ip = isConfirm ? dialog.getText(true) : "";
                    if (!ip.isEmpty()) {
                        SSConfigManager.getInstance().setDevice(deviceKey(), ip + address().substring(ip().length()));
                        addressTv.setText(address());
                        dialog.dismiss();
                    }
                }

                @Override
                public void onScan(ModifiyIpDialog dialog) {
                }
            }).show();
        } else if (v.getId() == R.id.pingBtn) {
            // The host is read on the main thread. The blocking ping runs on a new thread, and the
            // toast is posted back through the view.
            String ip = ip();
            new Thread(() -> {
                // Only "1" for this host counts as reachable; any other value or a missing entry
                // shows the failure text.
                boolean connected = "1".equals(PingNetUtil.ipsPing(Collections.singletonList(ip)).get(ip));
                addressTv.post(() -> toast(I18nUtils.getString(connected ? R.string.lian_jie_zheng_chang : R.string.wu_fa_lian_jie)));
            }).start();
        } else if (v.getId() == R.id.testPrintBtn) {
            // The test ticket goes to the full address, port included, and its commands are keyed
            // under the same TEST_NET_TICKET id as printId. It prints the test label and the
            // address, then feeds a line and cuts the paper.
            NetTicketBean bean = new NetTicketBean();
            bean.printId = NetworkTicketPrint.TEST_NET_TICKET;
            bean.printerHost = address();
            ESCCommand command = new ESCCommand().addInitializePrinter().addText(I18nUtils.getString(R.string.da_yin_ce_shi) + " " + address())
                    .addPrintAndLineFeed().addCutPaper();
            bean.beans.put(NetworkTicketPrint.TEST_NET_TICKET, new TicketPrintBean(command, 1));
            SSDeviceManager.getInstance().printNetTicket(bean);
        }
    }
}
