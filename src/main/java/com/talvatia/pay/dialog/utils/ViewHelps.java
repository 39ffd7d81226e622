package com.talvatia.pay.dialog.utils;

import android.content.res.Resources;

/**
 * Sizes for views made in code: a size in dp as pixels of this screen.
 */
public class ViewHelps {

    public static int dipToPx(int dip) {
        return Math.round(dip * Resources.getSystem().getDisplayMetrics().density);
    }

    /** Its callers size pop-up rows with it: the row height in dp, as pixels. */
    public static int pxToDip(int dip) {
        return dipToPx(dip);
    }
    public static int widthPs = Resources.getSystem().getDisplayMetrics().widthPixels;
    public static int heightPs = Resources.getSystem().getDisplayMetrics().heightPixels;
}
