package com.talvatia.pay.saas.activity.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.talvatia.pay.saas.R
import com.talvatia.pay.saas.activity.BaseActivity
import com.talvatia.pay.saas.model.WxLoginInfo
import com.talvatia.pay.translate.I18nUtils
import java.io.Serializable

/**
 * Binding another account to the WeChat user. Only the screen stands here, opened by the account
 * picker with the WeChat sign-in ("_model").
 */
class BindAccountActivity : BaseActivity() {
    companion object {
        fun toThere(activity: Activity, wxLoginInfo: WxLoginInfo?) {
            val intent = Intent(activity, BindAccountActivity::class.java)
            intent.putExtra("_model", wxLoginInfo as Serializable?)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_account)
    }

    override fun initViews() {
        titleBarLayout.setTitle(I18nUtils.getString(R.string.bang_ding_qi_ta_zhang_hao))
    }
}
