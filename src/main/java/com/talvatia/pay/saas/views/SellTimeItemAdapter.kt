/*
 * Binds each "start-end" time range string in a `SelectSellTimesView`'s list to a row with a
 * numbered title, an add icon and a delete icon. Row actions change `timesView.mList` directly and
 * report the new list through `timesView.callBack`. Tapping a row opens
 * `SelectStartAndEndTimeFragment` filled with that row's times, and its result goes to a
 * `SellTimeSelectListener` built from the view, the row position and this adapter.
 */
package com.talvatia.pay.saas.views

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.talvatia.pay.saas.R
import com.talvatia.pay.saas.adapter.QuickAdapter
import com.talvatia.pay.saas.fragment.SelectStartAndEndTimeFragment
import com.talvatia.pay.translate.I18nUtils
import com.talvatia.pay.saas.utils.ClickUtils

class SellTimeItemAdapter(private val timesView: SelectSellTimesView, list: MutableList<String>) :
    QuickAdapter<String>(list) {
    override fun getLayoutId(viewType: Int): Int {
        return R.layout.view_sell_time_select
    }

    override fun convert(holder: VH, data: String, position: Int) {
        val startTimeTv = holder.getView<View>(R.id.startTimeTv)
        val endTimeTv = holder.getView<View>(R.id.endTimeTv)
        val deleteIv = holder.getView(R.id.deleteIv) as ImageView?
        val addIv = holder.getView(R.id.addIv) as ImageView?
        val timeTitleTv = holder.getView(R.id.timeTitleTv) as TextView?
        timeTitleTv!!.text = I18nUtils.getString(R.string.shi_duan_yis, position + 1)

        // The add icon appears only on the last row, and only while the list is below `maxCount`.
        // For example, with `maxCount` 3 and two entries it shows on row 1.
        if (timesView.mList.size != timesView.maxCount && timesView!!.mList.size - 1 == position) {
            addIv!!.visibility = View.VISIBLE
        } else {
            addIv!!.visibility = View.INVISIBLE
        }

        // The first range can never be deleted.
        if (position == 0) {
            deleteIv!!.visibility = View.INVISIBLE
        } else {
            deleteIv!!.visibility = View.VISIBLE
        }
        // Each entry is expected in the form "start-end". Splitting on the hyphen gives the start
        // time and the end time.
        val strings = data.split("-")
        if (strings.isNotEmpty()) {
            (startTimeTv as TextView).setText("${strings[0]}")
            (endTimeTv as TextView).setText("${strings[1]}")
        }
        // If any range in the whole list contains "23:59", the add icon is hidden on every row.
        var isAdd = true
        for (s in timesView.mList) {
            if (s.contains("23:59")) { //过24:00
                isAdd = false
                break
            }
        }
        if (!isAdd) {
            addIv?.visibility = View.INVISIBLE
        }
        addIv?.setOnClickListener {
            if (ClickUtils.isFastDoubleClick()) return@setOnClickListener
            // `addTime` grows the list before the callback reports it.
            timesView.addTime()
            timesView.callBack?.invoke(timesView.mList)
        }
        deleteIv?.setOnClickListener {
            if (ClickUtils.isFastDoubleClick()) return@setOnClickListener
            // The full refresh after removal renumbers the titles and recomputes which row shows
            // the add icon.
            timesView.mList.removeAt(position)
            timesView.callBack?.invoke(timesView.mList)
            notifyDataSetChanged()
        }
        holder.itemView.setOnClickListener {
            if (ClickUtils.isFastDoubleClick()) return@setOnClickListener
            val selectStartAndEndTimeFragment = SelectStartAndEndTimeFragment.newInstance(
                (startTimeTv as TextView).text.toString(),
                (endTimeTv as TextView).text.toString()
            )
            selectStartAndEndTimeFragment.selectTimeListener = (
                SellTimeSelectListener(
                    timesView, position, this
                )
            )
            // The picker is shown only when both the activity and its fragment manager are
            // non-null.
            timesView.mActivity?.supportFragmentManager?.let {
                selectStartAndEndTimeFragment.showNow(
                    it, "select_time"
                )
            }
        }
    }

}
