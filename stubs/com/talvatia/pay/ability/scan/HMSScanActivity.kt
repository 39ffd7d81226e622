/*
 * Stand-in for the ability module's camera scan screen (over Huawei Scan Kit, which no public
 * registry serves): while in front it takes codes from the camera stand-in (StubCamera). A single
 * scan hands its code to the caller's observer and closes; a continuous scan posts each code as a
 * ScanCodeMessage, at most one per interval, until the user leaves.
 */
package com.talvatia.pay.ability.scan

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.Gravity
import android.widget.TextView
import com.talvatia.pay.ability.FyAbility
import com.talvatia.pay.baselibrary.Messaage.ScanCodeMessage
import com.talvatia.pay.stub.camera.StubCamera
import org.greenrobot.eventbus.EventBus

class HMSScanActivity : Activity(), StubCamera.Decoder {
    private var continuous = false
    private var intervalMs = 0L
    private var lastScanAt = 0L

    companion object {
        private const val KEY_CONTENT = "key_content"
        private const val KEY_CONTINUOUS = "key_continuous"
        private const val KEY_INTERVAL = "key_interval"

        fun intent(activity: Activity, content: String, continuous: Boolean, intervalMs: Long): Intent =
            Intent(activity, HMSScanActivity::class.java)
                .putExtra(KEY_CONTENT, content)
                .putExtra(KEY_CONTINUOUS, continuous)
                .putExtra(KEY_INTERVAL, intervalMs)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        continuous = intent.getBooleanExtra(KEY_CONTINUOUS, false)
        intervalMs = intent.getLongExtra(KEY_INTERVAL, 0L)
        setContentView(TextView(this).apply {
            gravity = Gravity.CENTER
            text = intent.getStringExtra(KEY_CONTENT)
        })
    }

    override fun onResume() {
        super.onResume()
        StubCamera.open(this)
    }

    override fun onPause() {
        StubCamera.close(this)
        super.onPause()
    }

    override fun onDecoded(code: String) {
        if (!continuous) {
            StubCamera.close(this)
            finish()
            FyAbility.deliverScan(code)
            return
        }
        val now = SystemClock.elapsedRealtime()
        if (lastScanAt > 0 && now - lastScanAt < intervalMs) return
        lastScanAt = now
        EventBus.getDefault().post(ScanCodeMessage(code))
    }
}
