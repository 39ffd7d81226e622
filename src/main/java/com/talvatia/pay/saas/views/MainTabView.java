/*
 * A bottom-bar tab made of one centred TextView. Its text and page index come from the
 * android:text and android:tag XML attributes. setChecked marks the tab selected and switches the
 * text colour between primary and color_c12. Each tab starts unchecked.
 */
package com.talvatia.pay.saas.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talvatia.pay.saas.R;

/**
 * One tab of the main screen's bottom bar: its name, and the index of the page it opens.
 */
public class MainTabView extends LinearLayout {
    private final TextView contentTv;
    private int tabIndex;

    public MainTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        contentTv = new TextView(context);
        contentTv.setGravity(Gravity.CENTER);
        addView(contentTv);
        // Values are read by position in this array: 0 is the text and 1 is the tag.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.tag});
        contentTv.setText(a.getText(0));
        CharSequence index = a.getText(1);
        // The tag must be a whole number such as "2". With no tag the index is 0; other text makes
        // parseInt throw NumberFormatException.
        tabIndex = index == null ? 0 : Integer.parseInt(index.toString());
        a.recycle();
        setChecked(false);
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public void setContent(String content) {
        contentTv.setText(content);
    }

    public String getContent() {
        return contentTv.getText().toString();
    }

    public void setChecked(boolean checked) {
        // The selected state also lets state-list drawables on the tab follow the check.
        setSelected(checked);
        contentTv.setTextColor(ContextCompat.getColor(getContext(), checked ? R.color.primary : R.color.color_c12));
    }
}
