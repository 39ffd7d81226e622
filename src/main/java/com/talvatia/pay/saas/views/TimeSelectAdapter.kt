/*
 * Binds each row of a list of "start-end" time ranges to a list row that has a numbered title, add
 * and delete icons, and a tap that opens a time picker. The adapter reads and edits the shared
 * mList of the owning SelectTimesView directly. Every add, delete or edit changes that list,
 * reports it through the view's callBack, and then redraws all rows with notifyDataSetChanged.
 * Editing a row checks the newly picked range against the other rows, then merges or rejects it
 * before writing it back.
 */
package com.talvatia.pay.saas.views

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.talvatia.pay.saas.R
import com.talvatia.pay.saas.adapter.QuickAdapter
import com.talvatia.pay.saas.fragment.SelectStartAndEndTimeFragment
import com.talvatia.pay.saas.utils.AppInfoUtils
import com.talvatia.pay.translate.I18nUtils
import com.talvatia.pay.saas.utils.ClickUtils

class TimeSelectAdapter(
    private val selectTimesView: SelectTimesView,
    list: List<String>
) :
    QuickAdapter<String>(list) {
    override fun getLayoutId(viewType: Int): Int {
        return R.layout.view_sell_time_select
    }

    override fun convert(holder: QuickAdapter.VH, data: String, position: Int) {
        val startTimeTv = holder.getView(R.id.startTimeTv) as TextView
        val endTimeTv = holder.getView(R.id.endTimeTv) as TextView
        val deleteIv = holder.getView(R.id.deleteIv) as ImageView?
        val addIv = holder.getView(R.id.addIv) as ImageView
        val timeTitleTv = holder.getView(R.id.timeTitleTv) as TextView
        // Titles are numbered from 1, so position 0 shows as the first range.
        timeTitleTv.text = I18nUtils.getString(R.string.shi_duan_yis, position + 1)

        //最后一个，且当前个数不超过设置的最大数就显示添加按钮
        if (selectTimesView.mList.size != selectTimesView.maxCount
            && selectTimesView.mList.size - 1 == position
        ) {
            // Only the last row gets the add icon, and only while the list has not reached
            // maxCount. INVISIBLE keeps the icon's space, so rows stay aligned.
            addIv.visibility = View.VISIBLE
        } else {
            addIv.visibility = View.INVISIBLE
        }

        // Entries are stored as "start-end", so "09:00-12:00" splits into "09:00" and "12:00".
        val strList = data.split("-")

        if (strList.isNotEmpty()) {
            startTimeTv.text = strList[0]
            endTimeTv.text = strList[1]
        }

        // If any range contains 23:59, the add icon is hidden on every row, overriding the
        // maxCount check above.
        var addCan = true
        for (s: String in selectTimesView.mList) {
            if (s.contains("23:59")) {
                addCan = false
                break
            }
        }

        if (!addCan) {
            addIv.visibility = View.INVISIBLE
        }

        addIv?.setOnClickListener {
            if (ClickUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            // The callback reports mList as it stands after addTime returns.
            selectTimesView.addTime()

            selectTimesView.callBack?.invoke(selectTimesView.mList)
        }

        deleteIv?.setOnClickListener {
            if (ClickUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            // At minCount the row is kept and a toast is shown instead.
            if (selectTimesView.mList.size == selectTimesView.minCount) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.zhi_shao_bao_liu_yi_ge_i))
                return@setOnClickListener
            }
            // position is the value captured when this row was bound. The full rebind below
            // refreshes it for the remaining rows.
            selectTimesView.mList.removeAt(position)
            // When the last range is gone, the hint view is enabled again and shows the add icon
            // at its end.
            if (selectTimesView.mList.size == 0) {
                selectTimesView.binding.selectTimeIntervalHintTv.isEnabled = true
                selectTimesView.binding.selectTimeIntervalHintTv.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0,
                    0,
                    R.mipmap.icon_add_type,
                    0
                )
            }
            selectTimesView.callBack?.invoke(selectTimesView.mList)

            notifyDataSetChanged()
        }
        holder.itemView.setOnClickListener {
            if (ClickUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            // The picker opens with the row's current start and end text.
            val f = SelectStartAndEndTimeFragment.newInstance(
                startTimeTv.text.toString() + "",
                endTimeTv.text.toString() + ""
            )
            f.selectTimeListener = (object : SelectStartAndEndTimeFragment.SelectTimeListener {
                override fun selectTimeCallBack(selectStartTm: String, selectEndTm: String) {
                    var selectStartTm = selectStartTm
                    var selectEndTm = selectEndTm
                    var tips = ""
                    var canSave = true
                    var num = 0

                    // num tracks the index of item, so a match can be blanked in place. Blanking
                    // with "" instead of removing keeps the indices stable until the cleanup pass
                    // below. Empty rows and the edited row itself are skipped.
                    for (item in selectTimesView.mList) {
                        if (TextUtils.isEmpty(item) || num == position) {
                            num++
                            continue
                        }
                        val timeStrList = item.split("-")
                        if (timeStrList.isEmpty()) {
                            num++
                            continue
                        }

                        //选择的包含一个现有的时段（选择的时间范围包含已有的时段d）
                        if (timeStrList[1] <= selectEndTm && timeStrList[0] >= selectStartTm) {
                            // Times are compared as strings, which follows clock order for
                            // same-width values such as "08:00". Here an existing range lies
                            // within the selection, so it is dropped: 10:00-11:00 inside a picked
                            // 09:00-12:00.
                            selectTimesView.mList[num] = ""
                            tips = I18nUtils.getString(R.string.xuan_ze_de_shi_jian_fan_wei_bao_han_yi_you_de_shi_duan_dyi_yi_chu_bu_he_li_shi_duan)
                        }
                        //选择的时间范围在销售时段内（已有的时间范围包含选择d）
                        else if (timeStrList[1] > selectEndTm && timeStrList[0] < selectStartTm) {
                            // The selection lies strictly inside an existing range. The edited row
                            // is blanked, and canSave stops it from being written back, so the row
                            // disappears.
                            selectTimesView.mList[position] = ""
                            tips =
                                I18nUtils.getString(R.string.xuan_ze_de_shi_jian_fan_wei_zai_xiao_shou_shi_duan_nei_dyi_yi_chu_bu_he_li_shi_duan)
                            canSave = false
                        }
                        //选择的startTime < 已有的endTime 并且选择的startTime > 已有的 startTime
                        else if (selectStartTm < timeStrList[1] && selectStartTm > timeStrList[0] && selectEndTm >= timeStrList[1]) {
                            // The selection starts inside an existing range and ends at or after
                            // its end, so the two merge. Existing 09:00-12:00 and picked
                            // 10:00-14:00 give 09:00-14:00. Later rows are compared with the
                            // widened range.
                            selectTimesView.mList[num] = ""

                            tips = I18nUtils.getString(R.string.yi_yi_he_bing_lian_xu_de_shi_duan)

                            selectStartTm = timeStrList[0]

                        }
                        //选择的endTime >= 已有的 startTime 并且小于 已有的 endTime
                        else if (selectEndTm < timeStrList[1] && selectEndTm >= timeStrList[0]) {
                            // The selection ends inside an existing range, so it merges by taking
                            // that range's end. Picked 10:00-15:00 and existing 13:00-18:00 give
                            // 10:00-18:00.
                            selectTimesView.mList[num] = ""

                            tips = I18nUtils.getString(R.string.yi_yi_he_bing_lian_xu_de_shi_duan)

                            selectEndTm = timeStrList[1]

                        }
                        num++
                    }
                    if (canSave) {
                        // The merged or widened range replaces the edited row at its original
                        // index.
                        selectTimesView.mList[position] = "$selectStartTm-$selectEndTm"
                    }

                    //如果有空子项则将其删除
                    val c = ArrayList<String>()
                    // Blanked entries are removed by collecting into a copy, then using clear and
                    // addAll, so the owner keeps the same mList instance.
                    for (ele in selectTimesView.mList.toMutableList()) {
                        if (ele != "") {
                            c.add(ele)
                        }
                    }
                    val dl = c.toMutableList()
                    selectTimesView.mList.clear()
                    selectTimesView.mList.addAll(dl)
                    selectTimesView.callBack?.invoke(selectTimesView.mList)

                    // Only the last tip set in the loop is shown.
                    if (!TextUtils.isEmpty(tips)) {
                        AppInfoUtils.toast(tips)
                    }
                    notifyDataSetChanged()
                }
            })
            // Nothing is shown if the view has no activity.
            selectTimesView.mActivity?.supportFragmentManager?.let { it1 ->
                f.showNow(
                    it1,
                    "select_time"
                )
            }
        }
    }
}
