package com.talvatia.pay.saas.activity.webviewAc

import android.app.Activity
import android.content.Intent
import com.talvatia.pay.saas.activity.WebActivity

/**
 * A function page on the web (menus and banners that link to pages), shown in the app's web screen.
 */
class WebViewFuncActivity : WebActivity() {
    companion object {
        fun toThere(activity: Activity, url: String, title: String) {
            val intent = Intent(activity, WebViewFuncActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            activity.startActivity(intent)
        }
    }
}
