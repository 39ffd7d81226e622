/*
 * A RelativeLayout that inflates layout_title_bar into itself and keeps the back text and title
 * views found there; the setters only pass text, text sizes and the back click through to those
 * two views.
 */
package com.talvatia.pay.saas.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvatia.pay.saas.R;

/**
 * A screen's title bar: a back text on the left and the title in the middle.
 */
public class TitleBarLayout extends RelativeLayout {
    private final TextView leftTv;
    private final TextView titleTv;

    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_title_bar, this, true);
        leftTv = findViewById(R.id.titleLeftTv);
        titleTv = findViewById(R.id.titleTv);
    }

    public void setLeftTitle(String text) {
        leftTv.setText(text);
    }

    /**
     * The value is read as sp, so 16 gives 16sp and scales with the user's font-size setting.
     */
    public void setLeftTextSize(int sp) {
        leftTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    public void setTitleTextSize(int sp) {
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    /**
     * Only the back text takes this click; the title gets none.
     */
    public void setLeftClickListener(View.OnClickListener listener) {
        leftTv.setOnClickListener(listener);
    }
}
