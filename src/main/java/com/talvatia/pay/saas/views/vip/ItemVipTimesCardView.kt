/*
 * Shows how many times cards a customer holds as a count with a unit suffix, using a layout
 * inflated into this LinearLayout when it is built.
 */
package com.talvatia.pay.saas.views.vip

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.talvatia.pay.saas.R
import com.talvatia.pay.saas.databinding.ViewVipTimeCarfBinding
import com.talvatia.pay.saas.model.CustomerModel

class ItemVipTimesCardView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attributeSet, defStyle) {
    lateinit var binding: ViewVipTimeCarfBinding

    /**
     * Inflating with this as the parent adds the layout's views to this view, so bind can find
     * them; binding is ready before setData runs.
     */
    init {
        var view = View.inflate(context, R.layout.view_vip_time_carf, this)
        binding = ViewVipTimeCarfBinding.bind(view)
    }

    fun setData(vipModel: CustomerModel, hasOrder: Boolean) {
        // A null or empty list shows a count of 0, and a list of three cards shows 3.
        if (vipModel.userTimesCardList == null || vipModel.userTimesCardList.isEmpty()) {
            binding.content.text = "0张"
            return
        }
        binding.content.text = "${vipModel.userTimesCardList.size}张"
    }
}
