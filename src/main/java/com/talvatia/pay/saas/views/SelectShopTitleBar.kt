package com.talvatia.pay.saas.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.talvatia.pay.saas.R
import com.talvatia.pay.saas.login.LoginCtrl

/**
 * The page's top bar: the logged-in shop's name and a search button.
 */
class SelectShopTitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val shopNameTv: TextView
    private val searchTv: TextView
    private var fragment: Fragment? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_select_shop_title_bar, this, true)
        shopNameTv = findViewById<TextView>(R.id.shopNameTv)!!
        searchTv = findViewById<TextView>(R.id.searchTv)!!
        refresh()
    }

    fun setFragment(fragment: Fragment) {
        this.fragment = fragment
    }

    fun setOnSearchClickListener(listener: () -> Unit) {
        searchTv.setOnClickListener { listener() }
    }

    /** Shows the current shop's name again, after a login or a change of shop. */
    fun refresh() {
        shopNameTv.text = LoginCtrl.getInstance().userModel?.shopName ?: ""
    }
}
