/*
 * Shows a bottom dialog where the user picks a start and an end time of day as zero-padded "HH:mm"
 * with a 24-hour picker, or only a start time. The factory methods pack every option into the
 * fragment arguments, and onViewCreated reads them into fields, fills the two time labels and
 * opens one of them. Tapping a label makes it the current target, applies that label's minute
 * range to the picker and loads the label's text into the picker. Each picker change is written
 * back into the current label, and the confirm button checks both labels before handing them to
 * selectTimeListener.
 */
package com.talvatia.pay.saas.fragment

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import com.talvatia.pay.saas.R
import com.talvatia.pay.saas.databinding.FragmentSelectStartAndEndTimeBinding
import com.talvatia.pay.saas.utils.AppInfoUtils
import com.talvatia.pay.translate.I18nUtils
import com.talvatia.pay.ui.utils.DisplayUtil

class SelectStartAndEndTimeFragment : AppCompatDialogFragment(), View.OnClickListener {

    companion object {
        const val INTENT_START_TM = "intent_start_tm"
        const val INTENT_END_TM = "intent_end_tm"
        const val IS_OVER_DAY = "is_over_day"
        const val SELECT_START ="select_start"
        const val ONLY_SHOW_START_TIME = "only_show_start_time"
        const val MINUTE_INTERVAL = "minute_interval"
        const val ALLOW_END_OF_DAY = "allow_end_of_day"
        const val START_RANGE_MIN = "start_range_min"
        const val START_RANGE_MAX = "start_range_max"
        const val END_RANGE_MIN = "end_range_min"
        const val END_RANGE_MAX = "end_range_max"
        /**
         * Written into the arguments when a range bound is not given; readRange treats a pair of
         * these as no range at all.
         */
        private const val NO_LIMIT = -1
        /**
         * With allowEndOfDay, a stored end of "23:59" is shown as "24:00" (see onViewCreated); the
         * confirm button returns whatever text the label holds.
         */
        private const val END_OF_DAY_SHOW = "24:00"
        private const val END_OF_DAY_SAVE = "23:59"
        /**
         * 1440 minutes; readRange uses it as the upper bound when only a lower bound was passed.
         */
        private const val WHOLE_DAY_END_MINUTE = 24 * 60

        /**
         * @param startTm    开始时间
         * @param endTm      结束时间
         * @param isOverDay  是否为跨天
         * @param selectStart        true提示开始时间，false 提示结束时间
         * @param minuteInterval     分钟选择的间隔
         * @param allowEndOfDay      是否允许结束时间选择 24:00
         * @param startRange         开始时间允许的范围，pair=(minuteOfDay, minuteOfDay)
         * @param endRange           结束时间允许的范围，pair=(minuteOfDay, minuteOfDay)
         */
        fun newInstance(
            startTm: String?,
            endTm: String?,
            isOverDay: Boolean = false,
            selectStart: Boolean? = true, // true提示开始时间，false 提示结束时间
            minuteInterval: Int = 1,
            allowEndOfDay: Boolean = false,
            startRange: Pair<Int, Int>? = null,
            endRange: Pair<Int, Int>? = null,
        ): SelectStartAndEndTimeFragment {
            // Blank times are left out of the bundle so that onViewCreated falls back to "00:00"
            // and "23:59". When selectStart is null the key is absent, getBoolean(SELECT_START)
            // reads false, and the end label opens first.
            return SelectStartAndEndTimeFragment().apply {
                val bundle = Bundle()
                if (!startTm.isNullOrEmpty()) {
                    bundle.putString(INTENT_START_TM, startTm)
                }

                if (!endTm.isNullOrEmpty()) {
                    bundle.putString(INTENT_END_TM, endTm)
                }

                bundle.putBoolean(IS_OVER_DAY, isOverDay)
                if (selectStart != null) {
                    bundle.putBoolean(SELECT_START, selectStart)
                }
                bundle.putBoolean(ONLY_SHOW_START_TIME, false)
                bundle.putInt(MINUTE_INTERVAL, minuteInterval)
                bundle.putBoolean(ALLOW_END_OF_DAY, allowEndOfDay)
                // Each range Pair is stored as two ints, and a null Pair becomes (-1, -1).
                bundle.putInt(START_RANGE_MIN, startRange?.first ?: NO_LIMIT)
                bundle.putInt(START_RANGE_MAX, startRange?.second ?: NO_LIMIT)
                bundle.putInt(END_RANGE_MIN, endRange?.first ?: NO_LIMIT)
                bundle.putInt(END_RANGE_MAX, endRange?.second ?: NO_LIMIT)
                arguments = bundle
            }
        }

        /**
         * Start-only variant: a blank start defaults to "23:59". IS_OVER_DAY is true, so no
         * start/end order check runs. No interval or range keys are stored, so the picker keeps
         * interval 1 and no limits.
         */
        fun newInstanceOneTime(startTm: String?): SelectStartAndEndTimeFragment {
            return SelectStartAndEndTimeFragment().apply {
                val bundle = Bundle()
                if (!startTm.isNullOrEmpty()) {
                    bundle.putString(INTENT_START_TM, startTm)
                } else {
                    bundle.putString(INTENT_START_TM, "23:59")
                }

                bundle.putBoolean(IS_OVER_DAY, true)
                bundle.putBoolean(SELECT_START, true)
                bundle.putBoolean(ONLY_SHOW_START_TIME, true)
                arguments = bundle
            }
        }
    }

    lateinit var binding: FragmentSelectStartAndEndTimeBinding
    var mStartTime = "00:00"
    var mEndTime = "23:59"

    var allowEndOfDay: Boolean = false
    var startRange: Pair<Int, Int>? = null
    var endRange: Pair<Int, Int>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The dialog window's content view serves as the parent for layout params only;
        // attachToRoot is false, so the dialog attaches the view itself.
        val window: Window? = dialog?.window
        val view = inflater.inflate(
            R.layout.fragment_select_start_and_end_time,
            window?.findViewById<ViewGroup>(android.R.id.content) ?: container,
            false
        )
        binding = FragmentSelectStartAndEndTimeBinding.bind(view)
        // Transparent background, full width (-1 is MATCH_PARENT), 265dp high, docked to the
        // bottom of the screen.
        window?.setBackgroundDrawable(ColorDrawable(0))
        window?.setLayout(-1, DisplayUtil.dp2px(265F))
        window?.setGravity(Gravity.BOTTOM)
        return view
    }

    var onlyShowStartTime: Boolean = false
    var selectTimeListener: SelectTimeListener? = null
    var currentTimeTv: TextView? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If arguments is null, every field keeps its initial default.
        arguments?.run {
            mEndTime = getString(INTENT_END_TM, "23:59")
            mStartTime = getString(INTENT_START_TM, "00:00")
            onlyShowStartTime = getBoolean(ONLY_SHOW_START_TIME, false)
            allowEndOfDay = getBoolean(ALLOW_END_OF_DAY, false)
            startRange = readRange(this, START_RANGE_MIN, START_RANGE_MAX)
            endRange = readRange(this, END_RANGE_MIN, END_RANGE_MAX)
        }

        // Example: allowEndOfDay true and end "23:59" gives an end label of "24:00".
        if (allowEndOfDay && mEndTime == END_OF_DAY_SAVE) {
            mEndTime = END_OF_DAY_SHOW
        }

        binding.timeTp.setIs24HourView(true)
        binding.timeTp.minuteInterval = arguments?.getInt(MINUTE_INTERVAL, 1) ?: 1
        binding.cancelTv.setOnClickListener {
            dismiss()
        }

        binding.startTimeTv.text = mStartTime
        binding.endTimeTv.text = mEndTime

        if (onlyShowStartTime) {
            binding.line.visibility = View.GONE
            binding.endTimeTv.visibility = View.GONE
        }

        binding.startTimeTv.setOnClickListener(this)
        binding.endTimeTv.setOnClickListener(this)

        binding.completeTv.setOnClickListener(this)
        // Builds zero-padded "HH:mm", so hour 7 and minute 5 give "07:05". Only the label
        // currently chosen as target is updated.
        binding.timeTp.setOnTimeChangedListener { _, hour, minute ->
            val builder = StringBuilder()
            if (hour >= 10) {
                builder.append(hour)
            } else {
                builder.append(0).append(hour)
            }
            builder.append(":")
            if (minute >= 10) {
                builder.append(minute)
            } else {
                builder.append(0).append(minute)
            }
            currentTimeTv?.text = builder.toString()
        }

        // Opening a label via callOnClick sets currentTimeTv, so picker changes have a target from
        // the start.
        if (arguments?.getBoolean(SELECT_START) == true) {
            binding.startTimeTv.callOnClick()
        } else {
            binding.endTimeTv.callOnClick()
        }
    }

    override fun onClick(v: View?) {
        val viewId = v?.id
        // currentTimeTv must be set before applyTimePickerRange, which picks the range from it.
        // The range is applied before handleTime, so the label's time is loaded under the right
        // bounds.
        if (viewId == binding.startTimeTv.id || viewId == binding.endTimeTv.id) {
            binding.startTimeTv.isSelected = false
            binding.endTimeTv.isSelected = false
            currentTimeTv = (v as TextView)
            currentTimeTv?.isSelected = true

            val tx: String? = currentTimeTv?.text?.toString()
            applyTimePickerRange()
            handleTime(tx)
        } else if (viewId != null && viewId == binding.completeTv.id) {
            mStartTime = binding.startTimeTv.text.toString()
            // The toast text differs between start-only mode and the two-time mode.
            if (TextUtils.isEmpty(mStartTime)) {
                AppInfoUtils.toast(
                    if (onlyShowStartTime) I18nUtils.getString(R.string.qing_xuan_ze_shi_jian_i)
                    else I18nUtils.getString(R.string.qing_xuan_ze_kai_shi_shi_jian_i)
                )
                return
            }

            mEndTime = binding.endTimeTv.text.toString()
            // In start-only mode the end label's text is still read and passed along, but it is
            // not checked.
            if (!onlyShowStartTime) {
                if (TextUtils.isEmpty(mEndTime)) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xuan_ze_jie_shu_shi_jian_i))
                    return
                }

                if (arguments != null && arguments?.getBoolean(IS_OVER_DAY) == false) {
                    // Comparing zero-padded "HH:mm" strings gives chronological order: "09:30" <
                    // "10:00". Equal times are rejected too, and "24:00" sorts after every real
                    // time. On failure the start label is reopened for correction.
                    if (mStartTime.compareTo(mEndTime) >= 0) {
                        AppInfoUtils.toast(I18nUtils.getString(R.string.kai_shi_shi_jian_ying_xiao_yu_jie_shu_shi_jian_dqing_zhong_xin_xuan_ze))
                        binding.startTimeTv.callOnClick()
                        return
                    }
                }
            }

            // When no listener is set, the dialog just closes without delivering a result.
            selectTimeListener?.selectTimeCallBack(mStartTime, mEndTime)
            dismiss()
        }
    }

    private fun applyTimePickerRange() {
        // Start and end each keep their own range; "24:00" is allowed only while editing the end.
        val isStart = currentTimeTv == binding.startTimeTv
        val range = if (isStart) startRange else endRange
        binding.timeTp.setAllowEndOfDay(allowEndOfDay && !isStart)
        binding.timeTp.setMinMinuteOfDay(range?.first)
        binding.timeTp.setMaxMinuteOfDay(range?.second)
    }

    /**
     * Returns null only when both bounds are unset. A missing bound is widened to the whole day:
     * min -1 becomes 0 and max -1 becomes 1440. For example, (300, -1) gives (300, 1440) and (-1,
     * 600) gives (0, 600).
     */
    private fun readRange(bundle: Bundle, minKey: String, maxKey: String): Pair<Int, Int>? {
        val min = bundle.getInt(minKey, NO_LIMIT)
        val max = bundle.getInt(maxKey, NO_LIMIT)
        if (min == NO_LIMIT && max == NO_LIMIT) {
            return null
        }
        return Pair(maxOf(min, 0), if (max == NO_LIMIT) WHOLE_DAY_END_MINUTE else max)
    }

    /**
     * Splits "HH:mm" on ':' and pushes the hour and minute into the picker; this can trigger the
     * time-changed listener, which rewrites the current label.
     */
    private fun handleTime(timeStr: String?) {
        val list = timeStr?.split(":")
        if (!list.isNullOrEmpty()) {
            binding.timeTp.setCurrentHour(list[0].toInt())
            binding.timeTp.setCurrentMinute(list[1].toInt())
        }
    }

    /**
     * Receives the confirmed start and end label texts; the caller assigns selectTimeListener
     * before the user confirms.
     */
    interface SelectTimeListener {
        fun selectTimeCallBack(startTm: String, endTm: String)
    }
}
