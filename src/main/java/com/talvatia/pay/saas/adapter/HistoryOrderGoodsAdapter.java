/*
 * Lists an order's product lines, optionally under one header view at position 0. headerCount is 0
 * or 1, and every position past the header is shifted back by it into the goods list. updataDatas
 * copies the given list into the adapter's own, so later changes to the caller's list do not show.
 */
package com.talvatia.pay.saas.adapter;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.model.OrderProductModel;
import com.talvatia.pay.saas.utils.StringHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * The product lines of the order shown in the history, under a header view (date and cashier);
 * a returned line is struck through.
 */
public class HistoryOrderGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_GOODS = 1;

    private final List<OrderProductModel> goods = new ArrayList<>();
    /**
     * A single View instance, not a layout. It becomes the header row itself, and null means there
     * is no header.
     */
    private View headerView;

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    public void updataDatas(List<OrderProductModel> list) {
        goods.clear();
        if (list != null) {
            goods.addAll(list);
        }
        notifyDataSetChanged();
    }

    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With a header, position 0 is the header and positions 1 onward are goods. Without one,
        // every position is a product.
        return position < headerCount() ? TYPE_HEADER : TYPE_GOODS;
    }

    @Override
    public int getItemCount() {
        return headerCount() + goods.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // A View can have only one parent, so the header is taken out of its old parent before
            // it becomes a row. Adding a view that still has a parent throws.
            if (headerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) headerView.getParent()).removeView(headerView);
            }
            return new RecyclerView.ViewHolder(headerView) {
            };
        }
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_layout_history_order_goods, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            // The header view's content is set by its owner, so there is nothing to bind here.
            return;
        }
        // With a header, position 3 reads goods index 2.
        OrderProductModel model = goods.get(position - headerCount());
        TextView nameTv = holder.itemView.findViewById(R.id.itemGoodsNameTv);
        TextView numTv = holder.itemView.findViewById(R.id.itemGoodsNumTv);
        TextView amtTv = holder.itemView.findViewById(R.id.itemGoodsAmtTv);
        nameTv.setText(model.getGoodsName());
        numTv.setText("x" + StringHelp.formatDoubleCount(model.getGoodsNumber()));
        amtTv.setText(StringHelp.formatSymbolMoneyFen(model.getTotalDisAmt()));
        int flags = model.isDelete() ? Paint.STRIKE_THRU_TEXT_FLAG : 0;
        // The strike flag is cleared and then set again only for a deleted line, so a recycled row
        // does not keep the strike-through of an earlier returned product. Other paint flags are
        // left as they were.
        nameTv.setPaintFlags((nameTv.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG) | flags);
    }
}
