/*
 * Stand-in for AndroidAutoSize (me.jessyan.autosize), which no registry serves. Screens keep the
 * density the system gives them; there is nothing to adapt under this host.
 */
package me.jessyan.autosize;

import android.app.Application;

public final class AutoSize {
    private AutoSize() {
    }

    public static void checkAndInit(Application application) {
    }
}
