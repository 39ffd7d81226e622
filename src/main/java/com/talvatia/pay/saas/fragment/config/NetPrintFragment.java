package com.talvatia.pay.saas.fragment.config;

/**
 * Network printer settings, the page the device settings host (DeviceInfoActivity) shows for type
 * "005003_net" and tells it that type: the ticket printer page over the address kept under that
 * type.
 */
public class NetPrintFragment extends TicketPrintFragment {
    private String type;

    public void setType(String type) {
        this.type = type;
    }

    @Override
    protected String deviceKey() {
        return type;
    }
}
