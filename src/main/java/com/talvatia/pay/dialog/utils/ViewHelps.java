package com.talvatia.pay.dialog.utils;

import android.content.res.Resources;

/**
 * The screen's size in pixels.
 */
public class ViewHelps {
    public static int widthPs = Resources.getSystem().getDisplayMetrics().widthPixels;
    public static int heightPs = Resources.getSystem().getDisplayMetrics().heightPixels;
}
