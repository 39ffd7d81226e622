/*
 * The screen reuses a generic list layout and shows its input field and submit button. Submit is
 * the only path that binds; a camera result feeds the same path by filling the field and clicking
 * submit. The camera permission is requested at the end of initViews with request code 2, and the
 * scanner opens only once onPermissionsGranted is called. The quick-code flag comes from the
 * intent and defaults to true when the extra is absent.
 */
package com.talvatia.pay.saas.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import androidx.lifecycle.Observer
import com.talvatia.pay.ability.FyAbility
import com.talvatia.pay.baselibrary.Messaage.BaseMessage
import com.talvatia.pay.saas.R
import com.talvatia.pay.saas.data.DataManager
import com.talvatia.pay.translate.I18nUtils
import org.greenrobot.eventbus.EventBus

/**
 * Binds a scanned table card (its code read by the camera, or as the scanner types it into the
 * field) to this shop as a quick-pay code; a bound code tells the code list to reload (message 49).
 */
class ScanTableCodeActivity : BaseActivity() {

    companion object {
        const val INTENT_QUICK_CODE = "intent_quick_code"

        @JvmStatic
        fun toThere(activity: Activity, isQuickCode: Boolean) {
            activity.startActivity(Intent(activity, ScanTableCodeActivity::class.java).putExtra(INTENT_QUICK_CODE, isQuickCode))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_list)
    }

    override fun initViews() {
        titleBarLayout.setTitle(I18nUtils.getString(R.string.bang_ding_tai_ka))
        // The layout must contain inputEt and submitBtn; `!!` throws if either is missing.
        val inputEt = findViewById<EditText>(R.id.inputEt)!!
        inputEt.visibility = View.VISIBLE
        inputEt.hint = I18nUtils.getString(R.string.qing_shu_ru_ma)
        val submitBtn = findViewById<View>(R.id.submitBtn)!!
        submitBtn.visibility = View.VISIBLE
        submitBtn.setOnClickListener {
            // The code is trimmed first. An empty code shows the hint as the message and sends
            // nothing.
            val code = inputEt.text.toString().trim()
            if (TextUtils.isEmpty(code)) {
                toast(inputEt.hint.toString())
                return@setOnClickListener
            }
            showProgress()
            DataManager.getInstance().bindTableCode(code, intent.getBooleanExtra(INTENT_QUICK_CODE, true)) {
                dismissProgress()
                // The server's message is shown whether or not binding worked. On failure the
                // screen stays open for another code.
                toast(it.msg)
                if (it.success) {
                    EventBus.getDefault().post(BaseMessage(49))
                    finish()
                }
            }
        }
        // The text explains why the camera is needed. The field and button already work before the
        // permission is granted.
        appRequestPermissions(arrayOf(Manifest.permission.CAMERA), "App扫码需要用到拍摄权限", 2)
    }

    /** The camera's code goes into the field and is bound. */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        // An empty scan result is ignored and leaves the field as it was.
        FyAbility.openHmsScanActivity(this, Observer { code ->
            if (!TextUtils.isEmpty(code)) {
                findViewById<EditText>(R.id.inputEt)!!.setText(code)
                // performClick runs the same empty check and binding call as a manual submit.
                findViewById<View>(R.id.submitBtn)!!.performClick()
            }
        }, "将二维码/条码放入取景框中即可自动扫描")
    }
}
