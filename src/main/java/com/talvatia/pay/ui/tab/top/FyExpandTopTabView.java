/*
 * Builds one TextView per tab inside a horizontal LinearLayout and tracks at most one selected
 * tab. A tap toggles: a new tab becomes selected, and the selected tab clears itself. After that
 * every tab is recoloured, and the listener receives tabSelect or cancelSelect. setData resets the
 * selection, so tabs start unselected after each data change. The colours are cast to Integer
 * before use, so each info must hold Integer colours.
 */
package com.talvatia.pay.ui.tab.top;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs that filter a list (the sub types of a product type): a tap selects a tab, a tap
 * on the selected one clears the filter.
 */
public class FyExpandTopTabView extends HorizontalScrollView {

    public interface OnTabSelectListener {
        void tabSelect(FyTabTopInfo<?> info);

        void cancelSelect();
    }

    private final LinearLayout tabRow;
    private final List<FyTabTopInfo<?>> infoList = new ArrayList<>();
    private FyTabTopInfo<?> selectedInfo;
    private OnTabSelectListener listener;

    public FyExpandTopTabView(Context context) {
        this(context, null);
    }

    public FyExpandTopTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabRow = new LinearLayout(context);
        addView(tabRow);
    }

    public void setListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /** Shows the tabs, none selected. */
    public void setData(List<FyTabTopInfo<?>> list) {
        infoList.clear();
        infoList.addAll(list);
        selectedInfo = null;
        tabRow.removeAllViews();
        // Converts 12dp to pixels and truncates, giving that much horizontal padding and half as
        // much vertical padding. For example, at density 2.0 the padding is 24 pixels by 12.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (FyTabTopInfo<?> info : infoList) {
            TextView tab = new TextView(getContext());
            tab.setText(info.getName());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding / 2, padding, padding / 2);
            tab.setTextColor((Integer) info.getDefaultColor());
            tab.setOnClickListener(v -> onTabClick(info));
            tabRow.addView(tab);
        }
    }

    private void onTabClick(FyTabTopInfo<?> info) {
        // The comparison is by identity: the same info object clears the selection, and any other
        // object replaces it.
        selectedInfo = info == selectedInfo ? null : info;
        // Child i matches infoList entry i because setData adds one view per info, in order.
        for (int i = 0; i < infoList.size(); i++) {
            FyTabTopInfo<?> tabInfo = infoList.get(i);
            ((TextView) tabRow.getChildAt(i)).setTextColor((Integer) (tabInfo == selectedInfo ? tabInfo.getTintColor() : tabInfo.getDefaultColor()));
        }
        // The colours are updated even when no listener is set.
        if (listener == null) {
            return;
        }
        if (selectedInfo != null) {
            listener.tabSelect(selectedInfo);
        } else {
            listener.cancelSelect();
        }
    }
}
