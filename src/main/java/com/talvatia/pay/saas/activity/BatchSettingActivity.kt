/*
 * Shows a batch-setting screen: onCreate inflates the view binding and sets a white status bar,
 * and initViews lays a BatchSettingFragment over the window's content frame.
 */
package com.talvatia.pay.saas.activity

import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.FragmentTransaction
import com.talvatia.pay.baselibrary.util.HiStatusBar
import com.talvatia.pay.saas.databinding.ActivityBatchSettingBinding

class BatchSettingActivity : BaseActivity() {
    lateinit var binding: ActivityBatchSettingBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBatchSettingBinding.inflate(layoutInflater)
        HiStatusBar.setStatusBar(this, true, Color.WHITE, false)
        setContentView(binding.root)
    }
    override fun initViews() {
        // After recreation the system has already restored the fragment.
        if (supportFragmentManager.findFragmentByTag("activity_select_shop") != null) return
        val transaction: FragmentTransaction =
            supportFragmentManager.beginTransaction()
        val fragment: BatchSettingFragment = BatchSettingFragment.newInstance()
        // The flag is set before the commit, so it is already in place when the fragment is
        // attached.
        fragment.isInActivity = true
        // android.R.id.content is the window's root content frame, so the fragment sits on top of
        // the inflated binding root.
        transaction.add(
            android.R.id.content,
            fragment,
            "activity_select_shop"
        )
        // Unlike commit(), this does not throw if state was already saved, but the add can then be
        // lost on recreation.
        transaction.commitAllowingStateLoss()
    }
}
