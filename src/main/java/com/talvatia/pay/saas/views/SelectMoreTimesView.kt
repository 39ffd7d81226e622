/*
 * Lets the user pick up to three consecutive time ranges in a day, optionally wrapping past
 * midnight, and converts them to and from "HH:mm-HH:mm" strings. Each row is a TimeGuantumView
 * kept in viewList and shown through a QuickAdapter that moves the same view objects between
 * recycled holders. Tapping a start or end field opens a picker fragment whose allowed minute
 * ranges come from the neighbouring rows. Each field shows "HH:mm" and its tag holds the same time
 * as an integer such as 930; the range code reads each row's startTime and endTime as such HHmm
 * integers, with -1 meaning unset. The over-day checkbox switches between plain and overnight
 * rules for all pickers and checks.
 */
package com.talvatia.pay.saas.views

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.talvatia.pay.saas.R
import com.talvatia.pay.saas.adapter.QuickAdapter
import com.talvatia.pay.saas.databinding.ViewSelectMoreTimesBinding
import com.talvatia.pay.saas.fragment.SelectStartAndEndTimeFragment
import com.talvatia.pay.saas.utils.AppInfoUtils
import com.talvatia.pay.saas.utils.ClickUtils
import com.talvatia.pay.translate.I18nUtils
import com.talvatia.pay.saas.utils.RecyclerViewUitl
import com.talvatia.pay.ui.views.TimeGuantumView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.max

/**
 * describe：可选择多个时间段
 */
class SelectMoreTimesView : ConstraintLayout {

    /**
     * Minute-of-day bounds: 1440 marks the end of the day and 1425 (23:45) is the latest start
     * offered. An end of day is shown as "24:00" but stored as "23:59".
     */
    companion object {
        private const val WHOLE_DAY_END_MINUTE = 24 * 60
        private const val LAST_START_MINUTE = 23 * 60 + 45
        private const val END_OF_DAY_SAVE = "23:59"
        private const val END_OF_DAY_SHOW = "24:00"
    }

    var titleTxt: String? = "";
    lateinit var binding: ViewSelectMoreTimesBinding

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    /**
     * With no primary constructor, the property initializers below run before this body. So the
     * attribute values read here overwrite their defaults, and viewList already exists when
     * initViews runs.
     */
    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(
        context, attributeSet, defStyle
    ) {
        // Inflates the layout into this view and binds it. initViews must come after this and
        // after the attributes are read, because it uses binding and titleTxt.
        binding =
            ViewSelectMoreTimesBinding.bind(inflate(context, R.layout.view_select_more_times, this))

        val array = context.obtainStyledAttributes(attributeSet, R.styleable.SelectMoreTimesView)
        titleTxt = array?.getString(R.styleable.SelectMoreTimesView_st_title)
        // The step falls back to 1 and allow_24_hour to false when the attribute is absent.
        minuteInterval = array?.getInt(R.styleable.SelectMoreTimesView_minute_interval, 1) ?: 1
        allowEndOfDay = array?.getBoolean(R.styleable.SelectMoreTimesView_allow_24_hour, false) ?: false
        array?.recycle()
        initViews()

    }

    var quickAdapter: QuickAdapter<TimeGuantumView>? = null
    /**
     * Rows in display order. The adapter holds this same list, so every change needs a notify
     * call; addEatInTimeView stops at three rows.
     */
    var viewList = mutableListOf<TimeGuantumView>()
    var minuteInterval: Int = 1
    /**
     * Parses "HH:mm" only for the overlap checks; both ends share the same calendar date.
     */
    private val dateFormat = SimpleDateFormat("HH:mm")
    var allowEndOfDay: Boolean = false
    /**
     * Set while initData fills rows, so that ticking the over-day box in code doesn't wipe the
     * rows just restored.
     */
    private var isRestoringData = false

    fun initViews() {
        binding.titleTv.text = titleTxt
        RecyclerViewUitl.setVertcal(binding.eatInRw)

        viewList.clear()
        // Starts with one empty row.
        viewList.add(TimeGuantumView(context))
        quickAdapter = object : QuickAdapter<TimeGuantumView>(viewList) {
            override fun getLayoutId(viewType: Int): Int {
                return R.layout.item_time
            }

            // The adapter stores views, not data, so each bind empties the holder and adds the row
            // view itself. The first row never shows a delete button, which keeps at least one
            // row.
            override fun convert(holder: VH, data: TimeGuantumView, position: Int) {
                val layout = holder.itemView as LinearLayout
                layout.removeAllViews()
                layout.addView(data)

                if (position == 0) {
                    data.binding.deleteIv.visibility = INVISIBLE
                } else {
                    data.binding.deleteIv.visibility = VISIBLE
                    data.binding.deleteIv.setOnClickListener {
                        if (ClickUtils.isFastDoubleClick()) {
                            return@setOnClickListener
                        }
                        // Every holder is emptied before removal. A view can have only one parent,
                        // so the full rebind from notifyDataSetChanged can then attach each
                        // remaining row to whichever holder it lands in. That rebind also
                        // refreshes the position captured at bind time.
                        layout.removeAllViews()
                        viewRemove()
                        viewList.removeAt(position)
                        notifyDataSetChanged()
                        updateAddHintVisibility()
                    }

                }

                // Opens the picker on the start time. The callback writes both text and integer
                // tag for both ends, since the picker may change either: "09:30" gives tag 930,
                // and "24:00" gives 2400, which toMinuteOfDay turns into 1440.
                data.startTimeTextView.setOnClickListener { view ->
                    val textView: TextView = view as TextView
                    val selectTimeFragment = buildSelectTimeFragment(
                        position,
                        textView.text.toString(),
                        data.endTimeTextView.text.toString(),
                        true)

                    selectTimeFragment.selectTimeListener = (object : SelectStartAndEndTimeFragment.SelectTimeListener {
                        override fun selectTimeCallBack(selectStartTm: String, selectEndTm: String) {
                            textView.text = selectStartTm
                            textView.tag = selectStartTm.replace(":", "").toInt()
                            data.endTimeTextView.text = selectEndTm
                            data.endTimeTextView.tag = selectEndTm.replace(":", "").toInt()
                            updateAddHintVisibility()
                        }
                    })
                    unwrap(context)?.supportFragmentManager?.let { selectTimeFragment.showNow(it, "select_time") }
                }

                // Same as the start field, but the picker opens on the end time.
                data.endTimeTextView.setOnClickListener { view ->
                    val textView: TextView = view as TextView
                    val endTm = textView.text.toString()
                    val selectTimeFragment = buildSelectTimeFragment(
                        position,
                        data.startTimeTextView.text.toString(),
                        endTm,
                        false)

                    selectTimeFragment.selectTimeListener = (object : SelectStartAndEndTimeFragment.SelectTimeListener {
                        override fun selectTimeCallBack(selectStartTm: String, selectEndTm: String) {
                            textView.text = selectEndTm
                            textView.tag = selectEndTm.replace(":", "").toInt()
                            data.startTimeTextView.text = selectStartTm
                            data.startTimeTextView.tag = selectStartTm.replace(":", "").toInt()
                            updateAddHintVisibility()
                        }
                    })
                    unwrap(context)?.supportFragmentManager?.let { selectTimeFragment.showNow(it, "select_time") }
                }
            }
        }

        // A manual toggle clears back to one blank row, because ranges picked under one mode may
        // break the other mode's ordering. During initData the rows are kept.
        binding.isOverDayCb.setOnCheckedChangeListener { _, _ ->
            if (!isRestoringData) {
                resetTimesToSingleRow()
            }
            updateAddHintVisibility()
        }
        binding.eatInRw.adapter = quickAdapter
        binding.addEatInHintIv.setOnClickListener {
            if (ClickUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }

            addEatInTimeView()
        }
    }

    fun isOverDayCheck(): Boolean {
        return binding.isOverDayCb.isChecked
    }

    /**
     * Empties the first viewList.size children of the RecyclerView, detaching every row view from
     * its holder.
     */
    internal fun viewRemove() {
        val childCount = viewList.size
        for (i in 0 until childCount) {
            val childAt = binding.eatInRw.getChildAt(i)
            val layout = childAt as LinearLayout
            layout.removeAllViews()
        }
    }

    //新增一个就餐时间
    private fun addEatInTimeView() {
        // A new row is added only when every existing row has both ends chosen; otherwise a prompt
        // is shown.
        for (timeView in viewList) {
            if (timeView.startTime == -1 || timeView.endTime == -1) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xian_xuan_ze_shi_jian_i))
                return
            }
        }

        // No more rows once the ranges wrap round to the first start or one ends at 24:00.
        if (isClosedLoop() || isWholeDayCovered()) {
            return
        }
        if (viewList.size < 3) {
            viewList.add(TimeGuantumView(context))
            quickAdapter!!.notifyDataSetChanged()
        }
        updateAddHintVisibility()
    }

    /**
     * Collects what the picker needs for row index: the overnight flag, the step, whether 24:00
     * may be chosen, and the allowed start and end minute ranges.
     */
    internal fun buildSelectTimeFragment(index: Int, startTm: String, endTm: String, isSelectStartTime: Boolean): SelectStartAndEndTimeFragment {
        // In overnight mode an empty end opens the picker at "00:00".
        val safeEndTm = if (TextUtils.isEmpty(endTm) && isOverDayCheck()) "00:00" else endTm
        return SelectStartAndEndTimeFragment.newInstance(
            startTm,
            safeEndTm,
            isOverDayCheck(),
            isSelectStartTime,
            minuteInterval,
            canSelectWholeDayEnd(index),
            startRangeOf(index),
            endRangeOf(index)
        )
    }

    /**
     * Allowed start minutes for row index as a (min, max) pair. The lower bound is the previous
     * row's end, or 0 for the first row.
     */
    private fun startRangeOf(index: Int): Pair<Int, Int> {
        val prevEnd = viewList.getOrNull(index - 1)?.let { endMinuteOf(it) } ?: 0

        var start = prevEnd
        var end = if (isOverDayCheck()) {
            LAST_START_MINUTE
        } else {
            val currentEnd = endMinuteOf(viewList[index])
            val nextStart = viewList.getOrNull(index + 1)?.let { startMinuteOf(it) }
            // Without overnight, the start must stay one step before this row's end or, if that is
            // unset, before the next row's start. Previous end 12:00, no end yet, next start 18:00
            // and step 15 give (720, 1065). Overnight allows any start up to 23:45.
            currentEnd?.minus(minuteInterval) ?: nextStart?.minus(minuteInterval) ?: LAST_START_MINUTE
        }
        // max keeps the pair from inverting when the previous end lies past the upper bound.
        return start to max(start, end)
    }

    private fun endRangeOf(index: Int): Pair<Int, Int> {
        val currentStart = startMinuteOf(viewList[index])
        val currentEnd = endMinuteOf(viewList[index])
        val prevEnd = viewList.getOrNull(index - 1)?.let { endMinuteOf(it) }
        // Without overnight, the end must be at least one step after this row's start and no
        // earlier than the previous end. A start of 09:00 with step 30 gives at least 570 (09:30).
        // Overnight allows ends from midnight.
        var start = if (isOverDayCheck()) 0 else (currentStart?.plus(minuteInterval) ?: 0).coerceAtLeast(prevEnd ?: 0)
        // Overnight caps the end at this row's start, so the range wraps, while the end is unset
        // or already at or before the start; otherwise the cap is 23:45. Without overnight, the
        // cap is the next row's start, or 1440 for the last row. An overnight start of 22:00 with
        // no end gives (0, 1320).
        var end = if (isOverDayCheck()) currentStart?.takeIf { currentEnd == null || currentEnd <= it } ?: LAST_START_MINUTE else viewList.getOrNull(index + 1)?.let { startMinuteOf(it) } ?: WHOLE_DAY_END_MINUTE

        start = start.coerceAtMost(end)
        return start to end
    }

    /**
     * 24:00 is offered only when the attribute allows it, outside overnight mode, and when no
     * later row is complete. So only the last filled range can reach the end of day.
     */
    private fun canSelectWholeDayEnd(index: Int): Boolean {
        if (!allowEndOfDay || isOverDayCheck()) {
            return false
        }

        for (nextIndex in index + 1 until viewList.size) {
            if (isRangeFilled(viewList[nextIndex])) {
                return false
            }
        }
        return true
    }

    /**
     * Minute of day for the row's start, or null when it is unset (-1).
     */
    private fun startMinuteOf(timeView: TimeGuantumView): Int? {
        return timeView.startTime.takeIf { it != -1 }?.let { toMinuteOfDay(it) }
    }

    private fun endMinuteOf(timeView: TimeGuantumView): Int? {
        return timeView.endTime.takeIf { it != -1 }?.let { toMinuteOfDay(it) }
    }

    /**
     * HHmm to minutes: 1345 gives 13 * 60 + 45 = 825.
     */
    private fun toMinuteOfDay(hourMinute: Int): Int {
        return hourMinute / 100 * 60 + hourMinute % 100
    }

    private fun isRangeFilled(timeView: TimeGuantumView): Boolean {
        return timeView.startTime != -1 && timeView.endTime != -1
    }

    /**
     * True once any row ends at 24:00, whose tag 2400 maps to 1440.
     */
    private fun isWholeDayCovered(): Boolean {
        return viewList.any { endMinuteOf(it) == WHOLE_DAY_END_MINUTE }
    }

    /**
     * Follows baseContext through ContextWrappers until an Activity is reached, so the picker can
     * be shown from a wrapped context.
     */
    fun unwrap(context: Context): AppCompatActivity? {
        var context = context
        while (context !is Activity && context is ContextWrapper) {
            context = context.baseContext
        }
        return context as AppCompatActivity?
    }

    //初始化数据
    //@param timeArry 时间数组
    fun initData(timeArry: Array<String>?) {
        // Restores rows from strings like "08:00-12:00". Existing rows are reused by index and new
        // ones appended; empty entries are skipped, and an end of "23:59" is shown as "24:00".
        if (timeArry == null) {
            return
        }

        isRestoringData = true
        val restoredTimeViews = mutableListOf<TimeGuantumView>()
        timeArry.forEachIndexed { index, time ->
            if (!TextUtils.isEmpty(time)) {
                val timeView = if (viewList.size > index) viewList[index] else TimeGuantumView(context).also {
                    viewList.add(it)
                }
                val split = time.split("-")
                if (split.size >= 2) {
                    val startTime = split[0]
                    val endTime = endTimeForShow(split[1])
                    if (!TextUtils.isEmpty(startTime)) {
                        timeView.startTimeTextView.text = startTime
                        timeView.startTimeTextView.tag = startTime.replace(":", "").toInt()
                    }
                    if (!TextUtils.isEmpty(endTime)) {
                        timeView.endTimeTextView.text = endTime
                        timeView.endTimeTextView.tag = endTime.replace(":", "").toInt()
                    }
                    restoredTimeViews.add(timeView)
                }
            }
        }

        val firstStartTime = restoredTimeViews.firstOrNull()?.startTimeTextView?.text?.toString().orEmpty()
        // Runs before notifying, so the shown end and later isClosedLoop calls see a wrapped set
        // of ranges meet the first start.
        restoredTimeViews.lastOrNull()?.let { restoreClosedLoopEnd(it, firstStartTime) }

        val lastEndTime = restoredTimeViews.lastOrNull()?.endTimeTextView?.text?.toString().orEmpty()
        // Zero-padded "HH:mm" strings compare correctly as text. A first start not earlier than
        // the last end, as in "22:00-06:00", means the saved ranges cross midnight, so the box is
        // ticked.
        if (!TextUtils.isEmpty(firstStartTime) && !TextUtils.isEmpty(lastEndTime) && firstStartTime >= lastEndTime) {
            binding.isOverDayCb.isChecked = true
        }
        quickAdapter?.notifyDataSetChanged()
        updateAddHintVisibility()
        isRestoringData = false
    }

    // 每个时间段的开始和结束时间需同时选择或同时未选择
    fun isAllViewSelected(): Boolean {
        // A row passes when both ends are set or both are unset.
        return viewList.all { (it.startTime != -1) == (it.endTime != -1) }
    }

    fun getHintTxt(): String? {
        return I18nUtils.getString(R.string.qing_xuan_ze) + titleTxt + I18nUtils.getString(R.string.shi_jian)
    }

    /**
     * Turns complete rows into "start-end" strings. Incomplete rows are dropped, and index counts
     * only the kept rows.
     */
    fun getSelectedTimes(): Array<String> {
        val result = mutableListOf<String>()
        val selectedTimeViews = viewList.filter { it.startTime != -1 && it.endTime != -1 }
        val closedLoop = isClosedLoop()
        selectedTimeViews.forEachIndexed { index, item ->
            val startTime = item.startTimeTextView.text.toString()
            var endTime = item.endTimeTextView.text.toString()
            // "24:00" is stored as "23:59". In a closed loop the last end is saved one minute
            // early: rows "08:00-20:00" and "20:00-08:00" save the second as "20:00-07:59".
            // initData reverses both changes.
            if (endTime == END_OF_DAY_SHOW) {
                endTime = END_OF_DAY_SAVE
            } else if (closedLoop && index == selectedTimeViews.size - 1) {
                endTime = minusOneMinute(endTime)
            }
            result.add("$startTime-$endTime")
        }
        return result.toTypedArray()
    }

    /**
     * Compares the first complete row's start with the last complete row's end as zero-padded
     * text. No complete rows counts as valid.
     */
    fun isTimeOrderValid(): Boolean {
        val validTimeViews = viewList.filter { it.startTime != -1 && it.endTime != -1 }
        if (validTimeViews.isEmpty()) {
            return true
        }

        val startTime = validTimeViews.first().startTimeTextView.text.toString()
        val endTime = validTimeViews.last().endTimeTextView.text.toString()
        return if (isOverDayCheck()) {
            // Overnight needs the end at or before the start, with "24:00" read as "00:00": start
            // "22:00" and end "06:00" pass. Otherwise the end must be strictly later.
            val endCompareTime = if (endTime == "24:00") "00:00" else endTime
            endCompareTime <= startTime
        } else {
            startTime < endTime
        }
    }

    /**
     * Both minute parts of every complete row must lie on the step grid. A step of 15 allows 0,
     * 15, 30 and 45, so "10:20" fails; unparsable minutes also fail.
     */
    fun hasValidMinuteStep(): Boolean {
        val allowedMinutes = (0 until 60 step minuteInterval).toSet()
        return viewList
            .filter { it.startTime != -1 && it.endTime != -1 }
            .all { timeView ->
                listOf(
                    timeView.startTimeTextView.text.toString(),
                    timeView.endTimeTextView.text.toString()
                ).all { time ->
                    val minute = time.substringAfter(":", "").toIntOrNull()
                    minute != null && minute in allowedMinutes
                }
            }
    }

    /**
     * True only in overnight mode when the last complete end equals the first complete start, so
     * the ranges span the full 24 hours.
     */
    private fun isClosedLoop(): Boolean {
        if (!isOverDayCheck()) {
            return false
        }
        val validTimeViews = viewList.filter { it.startTime != -1 && it.endTime != -1 }
        if (validTimeViews.isEmpty()) {
            return false
        }
        return validTimeViews.first().startTimeTextView.text.toString() ==
            validTimeViews.last().endTimeTextView.text.toString()
    }

    /**
     * The add button shows only while there are fewer than three rows and the ranges neither wrap
     * round nor reach 24:00.
     */
    internal fun updateAddHintVisibility() {
        val shouldShow = viewList.size < 3 && !isClosedLoop() && !isWholeDayCovered()
        binding.addEatInHintIv.visibility = if (shouldShow) VISIBLE else INVISIBLE
    }

    /**
     * Keeps the first row object with its text and tags cleared, and drops the rest.
     */
    private fun resetTimesToSingleRow() {
        val firstTimeView = viewList.firstOrNull() ?: return
        viewList.clear()
        viewList.add(firstTimeView)
        firstTimeView.startTimeTextView.text = ""
        firstTimeView.startTimeTextView.tag = null
        firstTimeView.endTimeTextView.text = ""
        firstTimeView.endTimeTextView.tag = null
        quickAdapter?.notifyDataSetChanged()
    }

    /**
     * Undoes the one-minute shift that getSelectedTimes applies to a closed loop: an end of
     * "07:59" with first start "08:00" becomes "08:00". Only ends one minute before a step boundary
     * are considered.
     */
    private fun restoreClosedLoopEnd(timeView: TimeGuantumView, firstStartTime: String) {
        if (TextUtils.isEmpty(firstStartTime)) {
            return
        }

        val endText = timeView.endTimeTextView.text.toString()
        if (endText == END_OF_DAY_SHOW) {
            return
        }

        val timeParts = endText.split(":")
        if (timeParts.size != 2) {
            return
        }

        val hour = timeParts[0].toIntOrNull() ?: return
        val minute = timeParts[1].toIntOrNull() ?: return
        if ((minute + 1) % 60 % minuteInterval != 0) {
            return
        }

        // formatMinuteOfDay wraps, so "23:59" plus one becomes "00:00" and can match a first start
        // at midnight.
        val restoredEndText = formatMinuteOfDay((hour * 60 + minute) + 1)
        if (restoredEndText != firstStartTime) {
            return
        }

        timeView.endTimeTextView.text = restoredEndText
        timeView.endTimeTextView.tag = restoredEndText.replace(":", "").toInt()
    }

    /**
     * Returns the input unchanged unless it has two numeric parts. "00:00" wraps to "23:59".
     */
    private fun minusOneMinute(time: String): String {
        val timeParts = time.split(":")
        if (timeParts.size != 2) {
            return time
        }

        val hour = timeParts[0].toIntOrNull() ?: return time
        val minute = timeParts[1].toIntOrNull() ?: return time
        return formatMinuteOfDay(hour * 60 + minute - 1)
    }

    private fun formatMinuteOfDay(minuteOfDay: Int): String {
        // Adding 1440 before the modulo keeps -1 in range: (-1 + 1440) % 1440 = 1439, shown as
        // "23:59". Locale.US keeps the digits ASCII.
        val normalizedMinute = ((minuteOfDay + WHOLE_DAY_END_MINUTE) % WHOLE_DAY_END_MINUTE)
        return String.format(Locale.US, "%02d:%02d", normalizedMinute / 60, normalizedMinute % 60)
    }

    private fun endTimeForShow(endTime: String): String {
        return if (endTime == END_OF_DAY_SAVE) END_OF_DAY_SHOW else endTime
    }

    /**
     * Each argument must be "HH:mm-HH:mm"; a string without "-" or with an unparsable time throws.
     */
    fun isOverlapping(timeRange1: String, timeRange2: String): Boolean {
        val (start1, end1) = parseTimeRange(timeRange1)
        val (start2, end2) = parseTimeRange(timeRange2)
        return isOverlapping(start1, end1, start2, end2)
    }

    private fun parseTimeRange(timeRange: String): Pair<Date, Date> {
        val split = timeRange.split("-")
        val startTime = split[0]
        val endTime = split[1]
        return Pair(dateFormat.parse(startTime)!!, dateFormat.parse(endTime)!!)
    }

    /**
     * Ranges count as half-open, so "08:00-10:00" and "10:00-12:00" don't overlap. A range whose
     * end is before its start wraps past midnight. For one wrapped and one plain range,
     * "22:00-02:00" and "01:00-03:00" overlap because 01:00 is before 02:00.
     */
    private fun isOverlapping(start1: Date, end1: Date, start2: Date, end2: Date): Boolean {
        return if (!isOvernight(start1, end1) && !isOvernight(start2, end2)) {
            start1.before(end2) && start2.before(end1)
        } else if (isOvernight(start1, end1) && !isOvernight(start2, end2)) {
            start1.before(end2) || start2.before(end1)
        } else if (!isOvernight(start1, end1) && isOvernight(start2, end2)) {
            start2.before(end1) || start1.before(end2)
        } else {
            true // 两个时间段都跨越到第二天，必然有交叉
        }
    }

    /**
     * Equal start and end do not count as overnight.
     */
    private fun isOvernight(start: Date, end: Date): Boolean {
        return end.before(start)
    }

    /**
     * Checks each pair once and stops at the first overlap. Fewer than two ranges never overlap.
     */
    fun hasOverlappingTimeRanges(timeRanges: Array<String>): Boolean {
        for (i in timeRanges.indices) {
            val timeRange1 = timeRanges[i]
            for (j in i + 1 until timeRanges.size) {
                val timeRange2 = timeRanges[j]
                if (isOverlapping(timeRange1, timeRange2)) {
                    return true
                }
            }
        }
        return false
    }
}
