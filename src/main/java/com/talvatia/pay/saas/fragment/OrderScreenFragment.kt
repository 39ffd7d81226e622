/*
 * Builds radio buttons for order source and pay type from string-array resources. The names arrays
 * label the buttons, and the values arrays at the same positions give what is stored. The buttons,
 * the cashier field and a whole-shop checkbox are prefilled from mParams, and the checkbox is
 * shown only with the permission. Reset changes only the views. Submit writes the choices back
 * into the same mParams object, closes the dialog, then hands that object to the listener. The
 * caller sets mParams and mListener before the view is created so the prefill uses them.
 */
package com.talvatia.pay.saas.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatDialogFragment
import com.talvatia.pay.saas.R

/**
 * The order list's screen filter: order source, pay type, cashier, and (with the shop-data
 * permission) the whole shop's orders. Confirming hands the choices to the listener.
 */
class OrderScreenFragment : AppCompatDialogFragment() {

    interface ScreenListener {
        fun callBack(params: OrderScreenParams)
    }

    /** The filter's choices; empty texts mean no filter. */
    class OrderScreenParams {
        var selectChannelType: String = ""
        var selectPayType: String = ""
        var casiherId: String = ""
        var isQueryShopOrder: Boolean = false
        /**
         * Set by the caller and left alone by init, so clearing the filter keeps the permission.
         */
        var hasQueryShopDataPermission: Boolean = false

        /** Whether nothing is filtered. */
        fun isInitData(): Boolean =
            selectChannelType.isEmpty() && selectPayType.isEmpty() && casiherId.isEmpty() && !isQueryShopOrder

        /** Back to no filter. */
        fun init() {
            selectChannelType = ""
            selectPayType = ""
            casiherId = ""
            isQueryShopOrder = false
        }
    }

    /**
     * A plain field for Java callers. Submit mutates this object in place, so whoever passed it in
     * sees the new choices.
     */
    @JvmField
    var mParams: OrderScreenParams = OrderScreenParams()
    var mListener: ScreenListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_order_screen, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val channelRg = view.findViewById<RadioGroup>(R.id.channelRg)!!
        val payTypeRg = view.findViewById<RadioGroup>(R.id.payTypeRg)!!
        val cashierEt = view.findViewById<EditText>(R.id.cashierEt)!!
        val shopOrderCb = view.findViewById<CheckBox>(R.id.shopOrderCb)!!
        val channelValues = resources.getStringArray(R.array.od_screen_channel_values)
        val payValues = resources.getStringArray(R.array.od_screen_pay_values)
        // indexOf gives -1 for a value that is not in the array, and fill then checks the first
        // button.
        fill(channelRg, resources.getStringArray(R.array.od_screen_channel_names), channelValues.indexOf(mParams.selectChannelType))
        fill(payTypeRg, resources.getStringArray(R.array.od_screen_pay_names), payValues.indexOf(mParams.selectPayType))
        cashierEt.setText(mParams.casiherId)
        shopOrderCb.visibility = if (mParams.hasQueryShopDataPermission) View.VISIBLE else View.GONE
        shopOrderCb.isChecked = mParams.isQueryShopOrder
        view.findViewById<View>(R.id.resetTv)!!.setOnClickListener {
            // Only the views change; mParams is updated on submit, so closing the dialog after a
            // reset keeps the old filter.
            channelRg.check(channelRg.getChildAt(0).id)
            payTypeRg.check(payTypeRg.getChildAt(0).id)
            cashierEt.setText("")
            shopOrderCb.isChecked = false
        }
        view.findViewById<View>(R.id.submitTv)!!.setOnClickListener {
            // The checked button's position indexes the parallel values array; for example, the
            // third pay button stores payValues[2]. The names and values arrays must match in
            // length and order.
            mParams.selectChannelType = channelValues[checkedIndex(channelRg)]
            mParams.selectPayType = payValues[checkedIndex(payTypeRg)]
            mParams.casiherId = cashierEt.text.toString().trim()
            // The checkbox counts only with the permission, so a hidden box never turns on
            // whole-shop orders.
            mParams.isQueryShopOrder = mParams.hasQueryShopDataPermission && shopOrderCb.isChecked
            dismiss()
            mListener?.callBack(mParams)
        }
    }

    private fun fill(group: RadioGroup, names: Array<String>, selected: Int) {
        names.forEachIndexed { i, name ->
            val button = RadioButton(requireContext())
            // Unique ids let RadioGroup.check address each generated button.
            button.id = View.generateViewId()
            button.text = name
            group.addView(button)
            // A selected index of -1 is raised to 0, so the first button is checked.
            if (i == maxOf(selected, 0)) {
                group.check(button.id)
            }
        }
    }

    /**
     * With nothing checked, the id is -1, findViewById gives null, indexOfChild gives -1 and maxOf
     * turns that into 0, the first value.
     */
    private fun checkedIndex(group: RadioGroup): Int =
        maxOf(0, group.indexOfChild(group.findViewById(group.checkedRadioButtonId)))

    companion object {
        fun newInstance(): OrderScreenFragment = OrderScreenFragment()
    }
}
