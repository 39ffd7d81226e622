/* Stand-in for the Sunmi open service (a device service of Sunmi terminals): no such device here. */
package com.sunmi.sunmiopenservice;

import android.content.Context;

public class SunmiOpenServiceWrapper {
    private static final SunmiOpenServiceWrapper INSTANCE = new SunmiOpenServiceWrapper();

    public static SunmiOpenServiceWrapper getInstance() {
        return INSTANCE;
    }

    public void onCreate(Context context) {
    }
}
