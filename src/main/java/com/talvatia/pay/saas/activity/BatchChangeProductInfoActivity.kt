/*
 * Shows the names of the products passed in by toThere. Only when the function ids include the
 * sell-time id does it also reveal a time picker and a submit button, which send the product keys
 * with the chosen ranges to DataManager. initViews is never called directly: BaseActivity runs it
 * from setContentView in onCreate, so the title bar and views already exist when it reads the
 * intent.
 */
package com.talvatia.pay.saas.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talvatia.pay.saas.R
import com.talvatia.pay.saas.adapter.QuickAdapter
import com.talvatia.pay.saas.data.DataManager
import com.talvatia.pay.saas.utils.RecyclerViewUitl
import com.talvatia.pay.saas.views.SelectMoreTimesView
import com.talvatia.pay.translate.I18nUtils

/**
 * Where batch settings land: the chosen functions for the chosen products. For the sell-time
 * function (12) it takes up to three sell-time ranges and saves them for the products.
 */
class BatchChangeProductInfoActivity : BaseActivity() {

    companion object {
        const val INTENT_FUNC_IDS = "intent_func_ids"
        const val INTENT_PRODUCTS = "intent_products"
        const val FUNC_SELL_TIME = 12

        @JvmStatic
        fun toThere(activity: Activity, funcIds: IntArray, products: HashMap<Long, String>) {
            activity.startActivity(Intent(activity, BatchChangeProductInfoActivity::class.java)
                .putExtra(INTENT_FUNC_IDS, funcIds)
                .putExtra(INTENT_PRODUCTS, products))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_list)
    }

    @Suppress("UNCHECKED_CAST")
    override fun initViews() {
        titleBarLayout.setTitle(I18nUtils.getString(R.string.pi_liang_she_zhi))
        // The cast expects the extra exactly as toThere sets it, so a missing extra throws here.
        val products = intent.getSerializableExtra(INTENT_PRODUCTS) as HashMap<Long, String>
        val listRw = findViewById<RecyclerView>(R.id.listRw)!!
        RecyclerViewUitl.setVertcal(listRw)
        listRw.adapter = object : QuickAdapter<String>(products.values.toList()) {
            override fun getLayoutId(viewType: Int): Int = R.layout.item_simple_text

            override fun convert(holder: VH, data: String, position: Int) {
                holder.setText(R.id.nameTv, data)
            }
        }
        // A missing id array counts as not containing 12, so the screen stays a plain read-only
        // list.
        if (intent.getIntArrayExtra(INTENT_FUNC_IDS)?.contains(FUNC_SELL_TIME) != true) {
            return
        }
        val sellTimesView = findViewById<SelectMoreTimesView>(R.id.sellTimesView)!!
        sellTimesView.visibility = View.VISIBLE
        val submitBtn = findViewById<View>(R.id.submitBtn)!!
        submitBtn.visibility = View.VISIBLE
        submitBtn.setOnClickListener {
            val times = sellTimesView.getSelectedTimes()
            when {
                // Checks run in order. Nothing chosen or an unfinished picker shows the view's
                // hint first, then bad ordering or overlapping ranges. Only input that passes both
                // reaches the request.
                times.isEmpty() || !sellTimesView.isAllViewSelected() -> toast(sellTimesView.getHintTxt())
                !sellTimesView.isTimeOrderValid() || sellTimesView.hasOverlappingTimeRanges(times) ->
                    toast(I18nUtils.getString(R.string.kai_shi_shi_jian_ying_xiao_yu_jie_shu_shi_jian_dqing_zhong_xin_xuan_ze))
                else -> {
                    showProgress()
                    // The callback dismisses the progress and shows the message either way. Only
                    // success closes the screen, so after a failure the user can retry.
                    DataManager.getInstance().batchChangeSellTimes(products.keys.toList(), times.toList(), sellTimesView.isOverDayCheck()) {
                        dismissProgress()
                        toast(it.msg)
                        if (it.success) {
                            finish()
                        }
                    }
                }
            }
        }
    }
}
