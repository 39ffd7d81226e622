package com.talvatia.pay.saas.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

/**
 * The title bar of the screens that name it TitleBarView: a TitleBarLayout whose left side goes
 * back until a screen sets its own listener.
 */
public class TitleBarView extends TitleBarLayout {

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof Activity) {
            setLeftClickListener(v -> ((Activity) context).onBackPressed());
        }
    }
}
