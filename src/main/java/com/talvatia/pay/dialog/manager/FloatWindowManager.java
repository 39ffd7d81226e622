package com.talvatia.pay.dialog.manager;

import android.content.Context;
import android.view.WindowManager;

/**
 * Holds the window manager that floating windows (over other apps) are added to.
 */
public class FloatWindowManager {
    private static final FloatWindowManager INSTANCE = new FloatWindowManager();
    private WindowManager windowManager;

    public static FloatWindowManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }
}
