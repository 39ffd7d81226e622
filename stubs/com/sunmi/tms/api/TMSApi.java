/*
 * Stand-in for the Sunmi TMS client (a device service of Sunmi terminals): no terminal service runs
 * here, so a connection is never made and the callback is not called.
 */
package com.sunmi.tms.api;

import android.content.Context;

public class TMSApi {
    private boolean loggable;

    public void setLoggable(boolean loggable) {
        this.loggable = loggable;
    }

    public void connect(Context context, TMSServiceConnection connection) {
    }

    public void disconnect() {
    }
}
