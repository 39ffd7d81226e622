/*
 * Stand-in for the hi-ui library's DateSelectorDialogFragment (a module of the app's maker that no
 * registry serves): two date pickers, the range's start and end; confirming a range of at most
 * maxDays days, starting no more than maxBackDays days ago, tells the listener ("yyyy-MM-dd").
 */
package org.devio.hi.ui.cityselector

import android.app.Dialog
import android.os.Bundle
import android.widget.Button
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

class DateSelectorDialogFragment : DialogFragment() {

    interface SelectTimeListener {
        fun selectedTime(startDate: String, endDate: String)
    }

    var listener: SelectTimeListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val maxDays = requireArguments().getLong(MAX_DAYS)
        val maxBackDays = requireArguments().getLong(MAX_BACK_DAYS)
        val today = Calendar.getInstance()
        val start = DatePicker(requireContext())
        val end = DatePicker(requireContext())
        for (picker in listOf(start, end)) {
            picker.maxDate = today.timeInMillis
            picker.minDate = today.timeInMillis - TimeUnit.DAYS.toMillis(maxBackDays)
        }
        val layout = LinearLayout(requireContext())
        layout.orientation = LinearLayout.VERTICAL
        layout.addView(start)
        layout.addView(end)
        val confirm = Button(requireContext())
        confirm.text = "确定"
        confirm.setOnClickListener {
            val from = day(start)
            val to = day(end)
            val days = TimeUnit.MILLISECONDS.toDays(to.timeInMillis - from.timeInMillis)
            if (days < 0 || days >= maxDays) {
                Toast.makeText(requireContext(), "请选择${maxDays}天内的日期范围", Toast.LENGTH_SHORT).show()
            } else {
                val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                listener?.selectedTime(format.format(from.time), format.format(to.time))
                dismiss()
            }
        }
        layout.addView(confirm)
        return AlertDialog.Builder(requireContext()).setView(layout).create()
    }

    private fun day(picker: DatePicker): Calendar {
        val day = Calendar.getInstance()
        day.clear()
        day.set(picker.year, picker.month, picker.dayOfMonth)
        return day
    }

    companion object {
        private const val MAX_DAYS = "max_days"
        private const val MAX_BACK_DAYS = "max_back_days"

        fun newInstance(maxDays: Long, maxBackDays: Long): DateSelectorDialogFragment {
            val fragment = DateSelectorDialogFragment()
            fragment.arguments = Bundle().apply {
                putLong(MAX_DAYS, maxDays)
                putLong(MAX_BACK_DAYS, maxBackDays)
            }
            return fragment
        }
    }
}
