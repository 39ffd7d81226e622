package com.talvatia.pay.saas.listener;

import android.view.View;

/**
 * The taps on a product row: the row, a long press, plus or minus, and the count.
 */
public interface OnItemMultiClickListener {
    void onItemClick(int position, View view);

    void onItemLongClick(int position);

    void onItemDeleteOrAddClick(int position, boolean isAdd);

    void onItemInputCountClick(int position);
}
