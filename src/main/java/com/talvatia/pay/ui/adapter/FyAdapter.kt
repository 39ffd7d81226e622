/*
 * Shows rows of mixed kinds, each a FyDataItem that supplies its own layout, holder and binding.
 * Every RecyclerView callback hands off to the item at that position.
 */
package com.talvatia.pay.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A list of rows of different kinds; each row (FyDataItem) brings its own layout and binding.
 */
class FyAdapter(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val inflater = LayoutInflater.from(context)
    private val items = ArrayList<FyDataItem<*, out RecyclerView.ViewHolder>>()

    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    /**
     * New rows go after the existing ones. When notify is false, the RecyclerView is not told that
     * the list changed.
     */
    fun addItems(newItems: List<FyDataItem<*, *>>, notify: Boolean) {
        items.addAll(newItems)
        if (notify) notifyDataSetChanged()
    }

    /**
     * Each row's view type is its own position. This lets onCreateViewHolder look up the item by
     * view type; for example, row 3 gets type 3.
     */
    override fun getItemViewType(position: Int): Int = position

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val item = items[viewType]
        return item.onCreateViewHolder(inflater.inflate(item.getItemLayoutRes(), parent, false))
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (items[position] as FyDataItem<*, RecyclerView.ViewHolder>).onBindData(holder, position)
    }

    override fun getItemCount(): Int = items.size
}
