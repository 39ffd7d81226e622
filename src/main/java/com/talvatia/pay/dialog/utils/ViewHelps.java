package com.talvatia.pay.dialog.utils;

import android.content.res.Resources;

/**
 * View sizes.
 */
public class ViewHelps {

    /** Density-independent pixels as pixels of this screen. */
    public static int dipToPx(int dip) {
        return Math.round(dip * Resources.getSystem().getDisplayMetrics().density);
    }
}
