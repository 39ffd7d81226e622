/*
 * Gives a RecyclerView a linear layout, vertical or horizontal and not reversed, built on the
 * view's own context. Each call replaces any layout manager set before.
 */
package com.talvatia.pay.saas.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewUitl {

    public static void setVertcal(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.VERTICAL, false));
    }

    // ---- members ----
    public static void setHorizontal(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
    }
}
