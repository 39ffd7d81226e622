/*
 * Shows products in rows whose count comes from the shared ShopCartManager, not from the model:
 * each bind asks the cart how much of that product id it holds. The holder turns a row tap, a long
 * press, plus, minus and a tap on the count into calls on one OnItemMultiClickListener, passing
 * the adapter position. Whatever the listener does to the cart shows only after this adapter is
 * notified.
 */
package com.talvatia.pay.saas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.listener.OnItemMultiClickListener;
import com.talvatia.pay.saas.manager.ShopCartManager;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.utils.StringHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * The product rows of the ordering lists: name, price and how many are in the cart, with minus,
 * plus and the count (which opens the quantity keyboard).
 */
public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductHolder> {
    private final Context context;
    private final int sceneType;
    private List<ProductModel> dataList = new ArrayList<>();
    private OnItemMultiClickListener listener;

    public ProductAdapter(Context context, int sceneType) {
        this.context = context;
        this.sceneType = sceneType;
    }

    /** The list is kept, not copied: changes to it show on the next notify. */
    public void setDataList(List<ProductModel> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemMultiClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ProductHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProductHolder(LayoutInflater.from(context).inflate(R.layout.item_product, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ProductHolder holder, int position) {
        ProductModel model = dataList.get(position);
        holder.nameTv.setText(model.getGoodsName());
        holder.priceTv.setText(StringHelp.formatSymbolMoneyFen(model.getCashierDisAmt()));
        // The count is read from the cart at bind time, so a cart change shows only after this row
        // is rebound.
        double count = ShopCartManager.getInstance().getCountByProductId(model.getId());
        holder.countTv.setText(count > 0 ? StringHelp.formatDoubleCount(count) : "");
        // With nothing in the cart, the count and the minus button are INVISIBLE rather than GONE,
        // so they still take up their space in the row.
        holder.countTv.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
        holder.minusBtn.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * The holder is an inner class, so its listeners read the adapter's listener field at click
     * time. A listener set after the rows exist still receives the taps.
     */
    class ProductHolder extends RecyclerView.ViewHolder {
        final TextView nameTv;
        final TextView priceTv;
        final TextView countTv;
        final View minusBtn;

        /**
         * Listeners are set once per holder, not on each bind. They pass getAdapterPosition at
         * click time, which is NO_POSITION (-1) while an adapter update is pending, and the
         * listener receives that value as is.
         */
        ProductHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.nameTv);
            priceTv = itemView.findViewById(R.id.priceTv);
            countTv = itemView.findViewById(R.id.productCountTv);
            minusBtn = itemView.findViewById(R.id.minusBtn);
            View addBtn = itemView.findViewById(R.id.addBtn);
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(getAdapterPosition(), v);
                }
            });
            itemView.setOnLongClickListener(v -> {
                if (listener != null) {
                    listener.onItemLongClick(getAdapterPosition());
                }
                // Returning true consumes the long press, so no plain click follows it.
                return true;
            });
            addBtn.setOnClickListener(v -> {
                if (listener != null) {
                    // true means plus; the minus button below passes false.
                    listener.onItemDeleteOrAddClick(getAdapterPosition(), true);
                }
            });
            minusBtn.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemDeleteOrAddClick(getAdapterPosition(), false);
                }
            });
            countTv.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemInputCountClick(getAdapterPosition());
                }
            });
        }
    }
}
