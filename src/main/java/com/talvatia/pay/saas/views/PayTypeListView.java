/*
 * Loads the shop's pay types once, in the constructor, and keeps the choice as an index into
 * payTypes rather than in the buttons. A tap sets the index and rebuilds every button, so only
 * that one is drawn selected. getCurrentPayType reads the index.
 */
package com.talvatia.pay.saas.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talvatia.pay.dialog.utils.ViewHelps;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.model.PayTypeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The shop's pay types as a row of choices, loaded from the server; the first is chosen at first.
 */
public class PayTypeListView extends LinearLayout {
    private final List<PayTypeModel> payTypes = new ArrayList<>();
    /**
     * Stays -1 until a non-empty list loads, then becomes 0; a failed load keeps the old list and
     * index.
     */
    private int selectIndex = -1;

    public PayTypeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        DataManager.getInstance().loadPayTypeList(h -> {
            if (h.success && h.obj != null) {
                payTypes.clear();
                payTypes.addAll(h.obj);
                // Each successful load resets the choice to the first type.
                selectIndex = payTypes.isEmpty() ? -1 : 0;
                showPayTypes();
            }
        });
    }

    private void showPayTypes() {
        removeAllViews();
        for (int i = 0; i < payTypes.size(); i++) {
            // Copied to a local so each click lambda keeps its own button's index.
            int index = i;
            TextView item = new TextView(getContext());
            item.setText(payTypes.get(i).getPayName());
            item.setGravity(Gravity.CENTER);
            item.setBackgroundResource(R.drawable.bg_pay_type);
            item.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.pay_type_text));
            item.setSelected(i == selectIndex);
            item.setOnClickListener(v -> {
                selectIndex = index;
                // The rebuild is what clears the previous button's selected state.
                showPayTypes();
            });
            LayoutParams params = new LayoutParams(0, ViewHelps.dipToPx(44), 1);
            params.setMargins(ViewHelps.dipToPx(4), 0, ViewHelps.dipToPx(4), 0);
            addView(item, params);
        }
    }

    /** The chosen pay type; null while none is loaded. */
    public PayTypeModel getCurrentPayType() {
        return selectIndex < 0 ? null : payTypes.get(selectIndex);
    }
}
