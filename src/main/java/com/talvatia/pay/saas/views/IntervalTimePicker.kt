/*
 * Keeps the chosen time in the hour and minute fields. Every change, from the wheels or from the
 * setters, goes through apply, which clamps the time and writes it back to both wheels. The minute
 * wheel holds indices, not minutes: index i stands for i times minuteInterval.
 */
package com.talvatia.pay.saas.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.NumberPicker

/**
 * A 24-hour hour and minute picker whose minutes step by minuteInterval, optionally bounded to a
 * range of minutes of the day, and optionally offering 24:00 as the end of the day. Each change
 * is reported to the time-changed listener.
 */
class IntervalTimePicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val hourPicker = NumberPicker(context)
    private val minutePicker = NumberPicker(context)
    private var listener: ((View, Int, Int) -> Unit)? = null
    private var allowEndOfDay = false
    private var minMinuteOfDay: Int? = null
    private var maxMinuteOfDay: Int? = null
    private var hour = 0
    private var minute = 0

    var minuteInterval: Int = 1
        set(value) {
            // Values outside 1 to 60 are clamped. The wheel is rebuilt, then the current time is
            // snapped to the new grid.
            field = value.coerceIn(1, 60)
            updateMinutes()
            apply(hour, minute)
        }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        addView(hourPicker, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(minutePicker, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        hourPicker.minValue = 0
        hourPicker.maxValue = 23
        updateMinutes()
        hourPicker.setOnValueChangedListener { _, _, newVal -> apply(newVal, minute) }
        // newVal is a wheel index: with an interval of 15, index 2 is minute 30.
        minutePicker.setOnValueChangedListener { _, _, newVal -> apply(hour, newVal * minuteInterval) }
    }

    /** Always a 24-hour picker. */
    fun setIs24HourView(is24Hour: Boolean) {
    }

    fun setOnTimeChangedListener(listener: (View, Int, Int) -> Unit) {
        this.listener = listener
    }

    fun setAllowEndOfDay(allow: Boolean) {
        allowEndOfDay = allow
        // Hour 24 can only be reached when allowed, and apply then holds it at 24:00.
        hourPicker.maxValue = if (allow) 24 else 23
        apply(hour, minute)
    }

    fun setMinMinuteOfDay(min: Int?) {
        minMinuteOfDay = min
        apply(hour, minute)
    }

    fun setMaxMinuteOfDay(max: Int?) {
        maxMinuteOfDay = max
        apply(hour, minute)
    }

    /**
     * Clamped through apply, keeping the current minute.
     */
    fun setCurrentHour(hour: Int) {
        apply(hour, minute)
    }

    /**
     * Floored to the grid: with an interval of 30, a minute of 45 becomes 30.
     */
    fun setCurrentMinute(minute: Int) {
        apply(hour, minute)
    }

    private fun updateMinutes() {
        // An interval of 15 gives labels 00, 15, 30, 45 and a maxValue of 3; an interval of 60
        // gives only 00.
        val values = (0 until 60 step minuteInterval).map { String.format("%02d", it) }.toTypedArray()
        // Cleared first, so the old label array is never paired with the new range.
        minutePicker.displayedValues = null
        minutePicker.minValue = 0
        minutePicker.maxValue = values.size - 1
        minutePicker.displayedValues = values
    }

    /**
     * Puts the time on the minute grid and within the allowed range (24:00 only when allowed),
     * shows it and reports it.
     */
    private fun apply(newHour: Int, newMinute: Int) {
        // The last minute allowed: 1440 (24:00) with end of day allowed, otherwise 1439 (23:59).
        val last = if (allowEndOfDay) 24 * 60 else 24 * 60 - 1
        val low = (minMinuteOfDay ?: 0).coerceIn(0, last)
        // high never falls below low, so a max smaller than the min collapses the range to the
        // min.
        val high = (maxMinuteOfDay ?: last).coerceIn(low, last)
        // The minute is floored to the grid before clamping: with an interval of 15, 10:37 becomes
        // 10:30, which is 630.
        var minuteOfDay = (newHour * 60 + newMinute / minuteInterval * minuteInterval).coerceIn(low, high)
        // Clamping can land off the grid. With low at 605 (10:05) and an interval of 15, the time
        // is floored to 600, then raised one step to 615 because 600 is below low.
        if (minuteOfDay % 60 % minuteInterval != 0) {
            minuteOfDay -= minuteOfDay % 60 % minuteInterval
            if (minuteOfDay < low) minuteOfDay += minuteInterval
        }
        hour = minuteOfDay / 60
        minute = minuteOfDay % 60
        hourPicker.value = hour
        minutePicker.value = minute / minuteInterval
        // This also fires for changes made through the setters.
        listener?.invoke(this, hour, minute)
    }
}
