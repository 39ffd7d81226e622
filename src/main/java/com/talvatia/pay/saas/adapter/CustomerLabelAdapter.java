/*
 * Shows each CustomerLabelModel's labelName in a padded TextView built in code, with no layout
 * file. setDataList swaps the whole list and redraws.
 */
package com.talvatia.pay.saas.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.dialog.utils.ViewHelps;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.model.CustomerLabelModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A member's labels, one tag each.
 */
public class CustomerLabelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CustomerLabelModel> dataList = new ArrayList<>();

    /**
     * The list is kept, not copied, and may be null, which shows no tags.
     */
    public void setDataList(List<CustomerLabelModel> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView tag = new TextView(parent.getContext());
        tag.setBackgroundResource(R.drawable.bg_charge_un_select);
        // Padding is 6dp left and right and 2dp top and bottom, converted to pixels for the
        // device.
        tag.setPadding(ViewHelps.dipToPx(6), ViewHelps.dipToPx(2), ViewHelps.dipToPx(6), ViewHelps.dipToPx(2));
        return new RecyclerView.ViewHolder(tag) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(dataList.get(position).labelName);
    }

    @Override
    public int getItemCount() {
        // Guards against a null list passed to setDataList.
        return dataList == null ? 0 : dataList.size();
    }
}
