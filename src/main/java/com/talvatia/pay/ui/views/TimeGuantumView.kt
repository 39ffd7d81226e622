package com.talvatia.pay.ui.views

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.talvatia.pay.ui.R

/**
 * One time range row: a start and an end field and a delete icon. Each field shows "HH:mm" and
 * keeps the same time as an HHmm number in its tag; startTime and endTime read those tags, -1
 * when unset.
 */
class TimeGuantumView(context: Context) : LinearLayout(context) {

    class Binding(val deleteIv: ImageView)

    val startTimeTextView: TextView
    val endTimeTextView: TextView
    val binding: Binding

    init {
        orientation = HORIZONTAL
        inflate(context, R.layout.view_time_guantum, this)
        startTimeTextView = findViewById<TextView>(R.id.startTimeTv)!!
        endTimeTextView = findViewById<TextView>(R.id.endTimeTv)!!
        binding = Binding(findViewById<ImageView>(R.id.deleteIv)!!)
    }

    val startTime: Int
        get() = startTimeTextView.tag as? Int ?: -1

    val endTime: Int
        get() = endTimeTextView.tag as? Int ?: -1
}
