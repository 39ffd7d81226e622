/*
 * A ViewHolder that caches each child view it looks up by id, so findViewById runs once per id per
 * row and rebinding a recycled row reuses the views already found.
 */
package com.talvatia.pay.saas.views.recyclerview;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseHolder<T> extends RecyclerView.ViewHolder {
    /**
     * Maps a view id to the child view found for it.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public BaseHolder(View itemView) {
        super(itemView);
    }

    public View getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }
}
