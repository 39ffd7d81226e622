package com.talvatia.pay.saas.views

import android.content.Context
import android.util.AttributeSet
import com.talvatia.pay.saas.adapter.QuickAdapter

/**
 * A product's sell-time ranges: a SelectTimesView whose rows take each picked range as it is
 * (SellTimeItemAdapter, SellTimeSelectListener).
 */
class SelectSellTimesView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SelectTimesView(context, attrs) {

    override fun createAdapter(): QuickAdapter<String> = SellTimeItemAdapter(this, mList)
}
