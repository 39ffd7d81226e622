/*
 * Shows a dialog that lists check-in shifts, newest schedule date first and grouped under one date
 * header per day, and passes the picked shift to the success callback when the user submits. The
 * sorted `shifts` list is shared by the adapter rows and the submit handler. `mCheckPosition` is
 * an index into that list and is -1 while nothing is picked. `setCancelable` updates both the
 * dialog's own flag and the close and cancel controls that check it. `show` sizes the window and
 * scrolls to any preselected row.
 */
package com.talvatia.pay.saas.views

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.format.DateFormat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import com.talvatia.pay.baselibrary.ui.FyBaseActivity
import com.talvatia.pay.saas.R
import com.talvatia.pay.saas.adapter.QuickAdapter
import com.talvatia.pay.saas.databinding.DialogCheckInShiftSelectBinding
import com.talvatia.pay.saas.dialog.BaseDialog
import com.talvatia.pay.saas.model.CheckInShiftData
import com.talvatia.pay.saas.utils.AppInfoUtils
import com.talvatia.pay.saas.utils.ClickUtils
import com.talvatia.pay.translate.I18nUtils

import java.text.NumberFormat
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CheckInShiftDataSelectDialog(
    private val mActivity: FyBaseActivity,
    checkInShiftData: List<CheckInShiftData>,
    selectedShiftId: Long? = null,
    selectedScheduleDate: String? = null,
    private val mOnSuccessListener: (CheckInShiftData) -> Unit
) : BaseDialog(mActivity) {

    private val mBinding = DialogCheckInShiftSelectBinding.inflate(LayoutInflater.from(mActivity))
    /**
     * Sorting by the `scheduleDate` string keeps all shifts of one date next to each other, which
     * the header logic in `convert` relies on.
     */
    private val shifts = checkInShiftData.sortedByDescending { it.scheduleDate }
    private val locale = I18nUtils.getCurrentLocale()

    private var selectionCancelable = true
    /**
     * This is -1 when no shift matches both the given id and the given date, and submit treats
     * that as nothing picked.
     */
    private var mCheckPosition = shifts.indexOfFirst {
        it.shiftId == selectedShiftId && it.scheduleDate == selectedScheduleDate
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(mBinding.root)
        initView()
    }

    /**
     * The close icon becomes INVISIBLE so it keeps its space in the layout, while the cancel
     * button becomes GONE and takes no space.
     */
    override fun setCancelable(flag: Boolean) {
        super.setCancelable(flag)
        selectionCancelable = flag
        mBinding.close.visibility = if (flag) View.VISIBLE else View.INVISIBLE
        mBinding.cancel.visibility = if (flag) View.VISIBLE else View.GONE
    }

    private fun initView() {
        mBinding.close.setOnClickListener { if (selectionCancelable) cancel() }
        mBinding.cancel.setOnClickListener { if (selectionCancelable) cancel() }
        mBinding.recyclerView.adapter = object : QuickAdapter<CheckInShiftData>(shifts) {
            override fun getLayoutId(viewType: Int): Int = R.layout.item_check_in_shift

            override fun convert(holder: VH?, data: CheckInShiftData?, position: Int) {
                holder ?: return
                data ?: return
                // Show the date header only on the first shift of each schedule date
                val shouldShowHeader = position == 0 || shifts[position - 1].scheduleDate != data.scheduleDate
                holder.getView<View>(R.id.dateHeader).visibility = if (shouldShowHeader) View.VISIBLE else View.GONE
                if (shouldShowHeader) {
                    // If the date cannot be parsed, the raw string is shown as the header and the
                    // weekday is left blank.
                    val date = parseScheduleDate(data.scheduleDate)
                    holder.setText(
                        R.id.dateTv,
                        date?.let {
                            // `getBestDateTimePattern` orders month and day the way the current
                            // locale writes them.
                            SimpleDateFormat(
                                DateFormat.getBestDateTimePattern(locale, "MMMd"),
                                locale
                            ).format(it)
                        } ?: data.scheduleDate
                    )
                    holder.setText(R.id.weekdayTv, date?.let { SimpleDateFormat("EEE", locale).format(it) } ?: "")
                }

                val isChecked = mCheckPosition == position
                (holder.getView(R.id.statusIv) as ImageView).setImageResource(
                    if (isChecked) R.drawable.ic_shift_checked else R.drawable.ic_shift_unchecked
                )
                holder.setText(R.id.nameTv, data.name)
                holder.setText(R.id.timeTv, formatShiftTime(data))
                holder.getView<View>(R.id.shiftCard).apply {
                    isSelected = isChecked
                    setOnClickListener {
                        // Only the previously checked row and the newly checked row are rebound,
                        // and the old row only when a selection already existed.
                        if (mCheckPosition != position) {
                            val oldCheckPosition = mCheckPosition
                            mCheckPosition = position
                            if (oldCheckPosition >= 0) {
                                notifyItemChanged(oldCheckPosition)
                            }
                            notifyItemChanged(position)
                        }
                    }
                }
            }
        }

        mBinding.submit.setOnClickListener {
            if (ClickUtils.isFastDoubleClick()) return@setOnClickListener
            // A submit with no selection shows a toast and leaves the dialog open.
            if (mCheckPosition < 0) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xuan_ze_ban_ci))
                return@setOnClickListener
            }
            // The callback receives the shift before the dialog closes.
            mOnSuccessListener(shifts[mCheckPosition])
            dismiss()
        }
    }

    /**
     * Only the exact shapes yyyy-MM-dd and yyyyMMdd are accepted. Non-lenient parsing rejects
     * impossible dates such as month 13, and `parse` with a `ParsePosition` returns null instead
     * of throwing.
     */
    private fun parseScheduleDate(value: String): Date? {
        val pattern = when {
            value.matches(Regex("\\d{4}-\\d{2}-\\d{2}")) -> "yyyy-MM-dd"
            value.matches(Regex("\\d{8}")) -> "yyyyMMdd"
            else -> return null
        }
        return SimpleDateFormat(pattern, Locale.ROOT).apply { isLenient = false }
            .parse(value, ParsePosition(0))
    }

    private fun formatShiftTime(data: CheckInShiftData): String {
        val start = timeInMinutes(data.startTime)
        val end = timeInMinutes(data.endTime)
        // If either time is not a valid HH:MM value, the two raw strings are shown without a
        // duration.
        if (start == null || end == null) return "${data.startTime} - ${data.endTime}"
        // An end earlier than the start counts as crossing midnight. For 22:00 to 06:00, the start
        // is 1320 and the end is 360, so the duration is 360 - 1320 + 1440 = 480 minutes, or 8
        // hours. Equal times give a duration of 0.
        val isOvernight = end < start
        val endText = if (isOvernight) {
            I18nUtils.getString(R.string.check_in_shift_next_day_time, data.endTime)
        } else {
            data.endTime
        }
        val duration = (end - start + if (isOvernight) 24 * 60 else 0)
        // Up to two decimals are kept in locale format, so 90 minutes shows as 1.5 and 100 minutes
        // as 1.67.
        val hours = NumberFormat.getNumberInstance(locale).apply {
            maximumFractionDigits = 2
        }.format(duration / 60.0)
        return "${data.startTime} - $endText · ${I18nUtils.getString(R.string.yisxiao_shi, hours)}"
    }

    private fun timeInMinutes(value: String): Int? {
        // Exactly two digits are required on each side of the colon, so a value such as "9:30"
        // returns null.
        if (!value.matches(Regex("\\d{2}:\\d{2}"))) return null
        val hour = value.substring(0, 2).toIntOrNull() ?: return null
        val minute = value.substring(3, 5).toIntOrNull() ?: return null
        if (hour !in 0..23 || minute !in 0..59) return null
        return hour * 60 + minute
    }

    override fun show() {
        super.show()
        val metrics = mActivity.resources.displayMetrics
        // The width is 94% of the screen, capped at 480dp. The height is 90% of the screen.
        val dialogWidth = minOf((metrics.widthPixels * 0.94f).toInt(), (480 * metrics.density).toInt())
        window?.setLayout(dialogWidth, (metrics.heightPixels * 0.90f).toInt())
        window?.setGravity(Gravity.CENTER)
        if (mCheckPosition >= 0) {
            mBinding.recyclerView.scrollToPosition(mCheckPosition)
        }
    }
}
