/* Stand-in for the A8 terminal's device service (see DeviceManager): told when the service binds. */
package com.talvatia.pay.a8device;

import com.talvatia.pay.a8device.pboc.PBOCHelper;

public interface ConnectCallback {
    void onConnect(PBOCHelper pbocHelper);
}
