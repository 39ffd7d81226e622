/* Stand-in for the Sunmi TMS service callback (a device service of Sunmi terminals). */
package com.sunmi.tms.api;

public interface TMSServiceConnection {
    void onServiceConnected();

    void onServiceDisconnected();
}
