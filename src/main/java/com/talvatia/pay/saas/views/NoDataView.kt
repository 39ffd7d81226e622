package com.talvatia.pay.saas.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.talvatia.pay.saas.R

/**
 * Shown where a list is empty; a tap asks to load it again.
 */
class NoDataView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    init {
        gravity = Gravity.CENTER
        if (text.isNullOrEmpty()) setText(R.string.zan_wu_shu_ju)
    }

    fun setListener(listener: () -> Unit) {
        setOnClickListener { listener() }
    }

    /** The text to show, with an icon above it. */
    fun setNoDataInfo(info: String, iconRes: Int) {
        text = info
        setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0)
    }
}
