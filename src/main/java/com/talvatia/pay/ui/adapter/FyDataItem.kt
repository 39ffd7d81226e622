package com.talvatia.pay.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * One row of a FyAdapter list: its data, its layout, and how the data is bound to the row's view.
 */
abstract class FyDataItem<D, VH : RecyclerView.ViewHolder>(var data: D) {

    abstract fun getItemLayoutRes(): Int

    abstract fun onBindData(holder: VH, position: Int)

    /** The row's holder, made from its inflated layout. */
    abstract fun onCreateViewHolder(itemView: View): VH
}
