/*
 * Shows the agreement text with the privacy policy and user agreement names turned into links that
 * open the web screen. Back and outside touches are turned off, so the dialog closes only through
 * one of its two buttons. Agreeing writes the SH_AGREEMENT flag to MMKV, closes the dialog and
 * then calls back; declining closes it and exits the app through ActivityManager.
 */
package com.talvatia.pay.saas.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.talvatia.pay.saas.ActivityManager
import com.talvatia.pay.saas.CustomApplicaiton
import com.talvatia.pay.saas.R
import com.talvatia.pay.saas.activity.WebActivity
import com.talvatia.pay.saas.utils.MmkvUtil
import com.talvatia.pay.translate.I18nUtils

/**
 * The user agreement and privacy policy, shown before the app uses any outside service. Agreeing
 * is saved, so the dialog shows only until the user agrees once; declining leaves the app.
 */
class AgreementDialog(private val activity: Activity, private val callback: AgreementCallback) :
    Dialog(activity, R.style.CommomDialog) {

    companion object {
        val SH_AGREEMENT = "sh_agreement"
    }

    fun interface AgreementCallback {
        fun agree()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_agreement)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        val contentTv = findViewById<TextView>(R.id.contentTv)!!
        val text = SpannableString(I18nUtils.getString(R.string.agreement_content))
        link(text, I18nUtils.getString(R.string.privacy_policy_name), CustomApplicaiton.privacy_policy_url)
        link(text, I18nUtils.getString(R.string.user_agreement_name), CustomApplicaiton.user_agreement_url)
        contentTv.text = text
        // LinkMovementMethod is what lets taps on the ClickableSpans reach their onClick; without
        // it the linked names are plain text.
        contentTv.movementMethod = LinkMovementMethod.getInstance()
        findViewById<View>(R.id.agreeTv)!!.setOnClickListener {
            // The flag is saved before the callback runs, so the agreement is already on record
            // when the caller goes on.
            MmkvUtil.put(SH_AGREEMENT, true)
            dismiss()
            callback.agree()
        }
        findViewById<View>(R.id.disagreeTv)!!.setOnClickListener {
            dismiss()
            ActivityManager.getInstance().exitApp()
        }
    }

    /**
     * Links only the first place where name occurs in the text; if the translated text does not
     * contain the name, nothing is linked. urlRes is a string resource ID, resolved only when the
     * link is tapped.
     */
    private fun link(text: SpannableString, name: String, urlRes: Int) {
        val start = text.indexOf(name)
        if (start < 0) return
        text.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebActivity.toThere(activity, I18nUtils.getString(urlRes), name)
            }
        }, start, start + name.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
