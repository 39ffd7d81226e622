package com.talvatia.pay.saas.views

import com.talvatia.pay.saas.fragment.SelectStartAndEndTimeFragment

/**
 * Writes the range picked for one row of a SelectSellTimesView back into its list, reports the
 * list and redraws the rows.
 */
class SellTimeSelectListener(
    private val timesView: SelectSellTimesView,
    private val position: Int,
    private val adapter: SellTimeItemAdapter
) : SelectStartAndEndTimeFragment.SelectTimeListener {

    override fun selectTimeCallBack(startTm: String, endTm: String) {
        timesView.mList[position] = "$startTm-$endTm"
        timesView.callBack?.invoke(timesView.mList)
        adapter.notifyDataSetChanged()
    }
}
