package com.talvatia.pay.ui.utils;

import android.content.res.Resources;

/**
 * dp to pixels on this screen.
 */
public class DisplayUtil {

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
