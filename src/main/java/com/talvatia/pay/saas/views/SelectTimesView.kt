package com.talvatia.pay.saas.views

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.talvatia.pay.saas.R
import com.talvatia.pay.saas.adapter.QuickAdapter
import com.talvatia.pay.saas.utils.RecyclerViewUitl

/**
 * A list of time ranges ("HH:mm-HH:mm" in mList), from minCount up to maxCount of them. The hint
 * line adds the first range while the list is empty; each row edits, adds or deletes through the
 * list's adapter, which reports the list through callBack.
 */
open class SelectTimesView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    class Binding(val selectTimeIntervalHintTv: TextView, val timesRw: RecyclerView)

    var mList: MutableList<String> = mutableListOf()
    var maxCount = 3
    var minCount = 1
    var callBack: ((MutableList<String>) -> Unit)? = null
    val binding: Binding
    val mActivity: AppCompatActivity?
    val adapter: QuickAdapter<String>

    init {
        orientation = VERTICAL
        inflate(context, R.layout.view_select_times, this)
        binding = Binding(findViewById<TextView>(R.id.selectTimeIntervalHintTv)!!, findViewById<RecyclerView>(R.id.timesRw)!!)
        var ctx = context
        while (ctx !is Activity && ctx is ContextWrapper) {
            ctx = ctx.baseContext
        }
        mActivity = ctx as? AppCompatActivity
        RecyclerViewUitl.setVertcal(binding.timesRw)
        adapter = createAdapter()
        binding.timesRw.adapter = adapter
        binding.selectTimeIntervalHintTv.setOnClickListener {
            addTime()
            callBack?.invoke(mList)
        }
        updateHint()
    }

    protected open fun createAdapter(): QuickAdapter<String> = TimeSelectAdapter(this, mList)

    /**
     * Adds a range after the last one: from its end (or midnight) to the end of the day.
     */
    fun addTime() {
        if (mList.size >= maxCount) {
            return
        }
        val start = mList.lastOrNull()?.substringAfter("-") ?: "00:00"
        mList.add("$start-23:59")
        adapter.notifyDataSetChanged()
        updateHint()
    }

    private fun updateHint() {
        val empty = mList.isEmpty()
        binding.selectTimeIntervalHintTv.isEnabled = empty
        binding.selectTimeIntervalHintTv.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0, 0, if (empty) R.mipmap.icon_add_type else 0, 0
        )
    }
}
