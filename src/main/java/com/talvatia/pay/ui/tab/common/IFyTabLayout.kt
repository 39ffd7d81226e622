package com.talvatia.pay.ui.tab.common

/**
 * A row of tabs that tells when the selected tab changes.
 */
interface IFyTabLayout<D> {

    fun addTabSelectedChangeListener(listener: OnTabSelectedListener<D>)

    fun defaultSelected(defaultInfo: D)

    fun inflateInfo(infoList: List<D>)

    fun interface OnTabSelectedListener<D> {
        fun onTabSelectedChange(index: Int, prevInfo: D?, nextInfo: D)
    }
}
