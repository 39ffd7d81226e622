/*
 * A RecyclerView adapter for rows of one layout over a list of items; subclasses fill each row in
 * bindItemView. The list is held as given, not copied, so getData and addMore work on the same
 * list the rows are drawn from. A null list is replaced by an empty one.
 */
package com.talvatia.pay.saas.views.recyclerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of rows of one layout; a row click is reported with its position and item.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseHolder<T>> {
    protected List<T> datas;
    protected int layoutId;
    private OnItemClickListener<T> onItemClickListener;

    public BaseAdapter(List<T> datas, int layoutId) {
        // Null becomes an empty list so getItemCount never reads null.
        this.datas = datas != null ? datas : new ArrayList<>();
        this.layoutId = layoutId;
    }

    /**
     * Replaces the whole list and redraws every row.
     */
    public void setData(List<T> datas) {
        this.datas = datas != null ? datas : new ArrayList<>();
        notifyDataSetChanged();
    }

    public void setOnItemClick(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public BaseHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseHolder<>(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder<T> holder, int position) {
        T item = datas.get(position);
        bindItemView(position, holder, item);
        // The position is read when the click happens, not when the row is bound, so a row moved
        // by later inserts reports its current place; the item passed is the one bound here.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(holder.getAdapterPosition(), v, item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    protected abstract void bindItemView(int position, BaseHolder<T> holder, T t);

    public interface OnItemClickListener<T> {
        void onItemClick(int position, View view, T item);
    }

    /** The rows shown; changing it needs a notify. */
    public List<T> getData() {
        return datas;
    }

    /** Adds rows after the last one (a next page); null adds none. */
    public void addMore(List<T> more) {
        if (more == null || more.isEmpty()) {
            return;
        }
        // The old size is the first new position: with 10 rows, adding 5 reports an insert at 10
        // of 5 rows.
        int start = datas.size();
        datas.addAll(more);
        notifyItemRangeInserted(start, more.size());
    }
}
