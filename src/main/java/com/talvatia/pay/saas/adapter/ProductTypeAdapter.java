/*
 * Lists product types with the cart count that each type model carries. The row at selectIndex
 * gets a white background and the others grey. Taps pass the adapter position to
 * OnProductTypeClickListener. The adapter never changes selectIndex itself, so the host must call
 * setSelectIndex to move the highlight.
 */
package com.talvatia.pay.saas.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.model.ProductTypeModel;
import com.talvatia.pay.saas.utils.StringHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * The product type rows of the ordering screen: the name and how many of its products are in
 * the cart; the selected type is highlighted.
 */
public class ProductTypeAdapter extends RecyclerView.Adapter<ProductTypeAdapter.TypeHolder> {

    public interface OnProductTypeClickListener {
        void onProductTypeClick(int index);
    }

    private final int sceneType;
    private List<ProductTypeModel> dataList = new ArrayList<>();
    private OnProductTypeClickListener listener;
    /**
     * -1 matches no position, so no row is highlighted until an index is set.
     */
    private int selectIndex = -1;

    public ProductTypeAdapter(int sceneType) {
        this.sceneType = sceneType;
    }

    public void setDataList(List<ProductTypeModel> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void setOnPositionClickListener(OnProductTypeClickListener listener) {
        this.listener = listener;
    }

    /** The selected row, -1 before any. */
    public int getSelectIndex() {
        return selectIndex;
    }

    /**
     * Every row is redrawn, because both the old and the new selected rows need new backgrounds.
     */
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TypeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TypeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_type, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TypeHolder holder, int position) {
        ProductTypeModel model = dataList.get(position);
        holder.nameTv.setText(model.getTypeName());
        // A count of zero or less hides the count view with GONE, so it takes no space.
        holder.countTv.setVisibility(model.getProductCount() > 0 ? View.VISIBLE : View.GONE);
        holder.countTv.setText(StringHelp.formatDoubleCount(model.getProductCount()));
        // Each bind sets the background of every row, so a recycled row loses any highlight it had
        // before.
        holder.itemView.setBackgroundColor(position == selectIndex ? Color.WHITE : Color.parseColor("#F2F2F2"));
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    class TypeHolder extends RecyclerView.ViewHolder {
        final TextView nameTv;
        final TextView countTv;

        TypeHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.typeNameTv);
            countTv = itemView.findViewById(R.id.typeCountTv);
            // The click only reports the position; the highlight moves only when setSelectIndex is
            // called.
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onProductTypeClick(getAdapterPosition());
                }
            });
        }
    }
}
