/*
 * Lists CartActionModel entries in the platform's one-line list row, showing each actionName.
 */
package com.talvatia.pay.saas.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talvatia.pay.saas.model.CartActionModel;

import java.util.List;

/**
 * The rows of the table actions dialog (cancel the table, ...).
 */
public class OrderActionsAdapter extends ArrayAdapter<CartActionModel> {

    /**
     * Callback type a host can use to receive the tapped action.
     */
    public interface OnOrderItemListener {
        void onItemClick(CartActionModel actionModel);
    }

    public OrderActionsAdapter(Context context, List<CartActionModel> actions) {
        super(context, android.R.layout.simple_list_item_1, actions);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The parent ArrayAdapter inflates or reuses the TextView and fills it from toString().
        // The text is then replaced with actionName.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).actionName);
        return view;
    }
}
