/*
 * Implements IFyTabLayout with one TextView per FyTabTopInfo in a horizontal LinearLayout.
 * inflateInfo must be called first: it copies the list, clears the selection and rebuilds the
 * tabs, and select ignores any info not in that copy. Taps and defaultSelected both go through
 * select. select restyles every tab, then tells each listener, in the order they were added, the
 * index, the previous info (null the first time) and the new info.
 */
package com.talvatia.pay.ui.tab.top

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import com.talvatia.pay.ui.tab.common.IFyTabLayout

/**
 * A scrollable row of text tabs; the selected tab takes its tint colour and an underline in its
 * indicator colour.
 */
class FyTabTopLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HorizontalScrollView(context, attrs), IFyTabLayout<FyTabTopInfo<*>> {

    private val tabRow = LinearLayout(context)
    private val listeners = ArrayList<IFyTabLayout.OnTabSelectedListener<FyTabTopInfo<*>>>()
    private var infoList: List<FyTabTopInfo<*>> = emptyList()
    var selectedInfo: FyTabTopInfo<*>? = null
        private set

    init {
        isHorizontalScrollBarEnabled = false
        addView(tabRow)
    }

    override fun addTabSelectedChangeListener(listener: IFyTabLayout.OnTabSelectedListener<FyTabTopInfo<*>>) {
        listeners.add(listener)
    }

    override fun inflateInfo(infoList: List<FyTabTopInfo<*>>) {
        // Copying the list means later changes to the caller's list cannot shift indexes away from
        // the child views.
        this.infoList = ArrayList(infoList)
        selectedInfo = null
        tabRow.removeAllViews()
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, resources.displayMetrics).toInt()
        for (info in this.infoList) {
            val tab = TextView(context)
            tab.text = info.name
            tab.gravity = Gravity.CENTER
            tab.setPadding(padding, padding / 2, padding, padding / 2)
            tab.setTextColor(info.defaultColor as Int)
            tab.setOnClickListener { select(info) }
            tabRow.addView(tab)
        }
    }

    override fun defaultSelected(defaultInfo: FyTabTopInfo<*>) {
        select(defaultInfo)
    }

    private fun select(info: FyTabTopInfo<*>) {
        val index = infoList.indexOf(info)
        // Infos that are not in the list, and reselecting the current tab, are ignored, so
        // listeners hear only real changes. indexOf uses equals, which FyTabTopInfo does not
        // override, so the match is by identity.
        if (index < 0 || info === selectedInfo) return
        val prev = selectedInfo
        selectedInfo = info
        for (i in infoList.indices) {
            val tab = tabRow.getChildAt(i) as TextView
            val tabInfo = infoList[i]
            val isSelected = tabInfo === info
            tab.setTextColor((if (isSelected) tabInfo.tintColor else tabInfo.defaultColor) as Int)
            // The underline is a flag on the TextView's paint, so invalidate is needed for it to
            // be redrawn.
            tab.paint.isUnderlineText = isSelected
            tab.invalidate()
        }
        listeners.forEach { it.onTabSelectedChange(index, prev, info) }
    }
}
