package com.talvatia.pay.saas.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

/**
 * The title bar a layout includes (include_title_bar_layout): a TitleBarLayout with its title
 * from the layout (android:text), whose back side closes its screen unless the screen sets its
 * own listener.
 */
public class TitleBarView extends TitleBarLayout {

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        setTitle(a.getString(0));
        a.recycle();
        setLeftClickListener(v -> {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        });
    }
}
