/*
 * Shows an app-upgrade prompt as a full-screen dialog fragment and starts the APK upgrade once
 * storage read/write permissions are granted. The upgrade model reaches the fragment through its
 * arguments bundle, set either by newInstance or by setUpgradeInfo, and onCreateView reads it into
 * upgradeInfo. Confirm taps run the permission check, which leads to onPermissionsGranted and
 * AppUpgradeManager.upgradeApk. setProgressBarTxt writes download progress onto the confirm
 * button, and dismissal fires an optional callback.
 */
package com.talvatia.pay.saas.fragment

import android.Manifest
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDialogFragment
import com.talvatia.pay.saas.CustomApplicaiton
import com.talvatia.pay.saas.R
import com.talvatia.pay.saas.databinding.UpgradeDialogBinding
import com.talvatia.pay.saas.dialog.DialogUtils
import com.talvatia.pay.saas.manager.AppUpgradeManager
import com.talvatia.pay.saas.model.UpgradeAppVersionModel
import com.talvatia.pay.saas.utils.ClickUtils
import pub.devrel.easypermissions.EasyPermissions

class AppUpgradeFragment() : AppCompatDialogFragment(), View.OnClickListener, EasyPermissions.PermissionCallbacks {
    lateinit var binding: UpgradeDialogBinding

    companion object{
        const val INTENT_UPGRADE = "upgrade_app"
        fun newInstance(upgradeInfo: UpgradeAppVersionModel): AppUpgradeFragment {
            val fragment = AppUpgradeFragment()
            val bundle = Bundle()
            bundle.putSerializable(INTENT_UPGRADE, upgradeInfo )
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(0))
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            window.setGravity(Gravity.CENTER)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The model is stored under INTENT_UPGRADE by both newInstance and setUpgradeInfo, so one
        // of them must run before the view is created.
        upgradeInfo = arguments?.getSerializable(INTENT_UPGRADE) as UpgradeAppVersionModel
        val window = dialog?.window
        // Inflating against the dialog's content view lets the root's layout params resolve from
        // it, with the container as a fallback; attachToRoot is false because the dialog fragment
        // attaches the returned view itself.
        val parent =
            (window?.findViewById(android.R.id.content) as ViewGroup?) ?: container
        val view = inflater.inflate(R.layout.upgrade_dialog, parent, false)
        view.setPadding(0, 0, 0, 0)
        window?.decorView?.setPadding(0, 0, 0, 0)
        binding = UpgradeDialogBinding.bind(view)
        return view
    }

    var upgradeInfo:UpgradeAppVersionModel ?= null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no model there is nothing to show or upgrade, so the dialog closes; that also fires
        // the dismiss callback.
        if(upgradeInfo == null){
            dismiss()
            return
        }
        initViews()
    }

    private fun initViews() {
        binding.confirmTv.setOnClickListener {
            if (ClickUtils.isFastDoubleClick()) {
                return@setOnClickListener;
            }
            if(!isAdded){
                return@setOnClickListener;
            }
            appRequestPermissions(permissions, "版本更新，需要访问读写权限权限，但仅限于程序使用，感谢您的配合", 0)
        }

        binding.cancelTv.setOnClickListener {
            if (ClickUtils.isFastDoubleClick()) {
                return@setOnClickListener;
            }
            dismiss()
        }

        // On a forced upgrade the cancel button is hidden, leaving confirm as the only button.
        if(upgradeInfo?.isForceUpgrade() == true){
            binding.cancelTv.visibility = View.GONE
        }else{
            binding.cancelTv.visibility = View.VISIBLE
        }

        binding.contentTv.text = upgradeInfo?.remark
        binding.versionTitleTv.text = "版本更新"
    }

    override fun onClick(v: View?) {
        if(isAdded.not()){
            return
        }
    }

    //权限---------------------------
    private var permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE);

    fun appRequestPermissions(perms: Array<String>,
                              prompt: String,
                              requestCode: Int) {
        val isGranted =
            EasyPermissions.hasPermissions(requireContext(),
                *perms)
        // When the permissions are already held, the same upgrade path runs straight away with no
        // system prompt.
        if (isGranted) {
            onPermissionsGranted(requestCode, perms.toMutableList())
        } else {
            // Otherwise an explanatory dialog comes first, and the system request starts only from
            // its callback.
            DialogUtils.showPermissionDialog(requireContext(), prompt) {
                EasyPermissions.requestPermissions(this, prompt, requestCode, *perms)
            }
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // upgradeInfo is non-null here because onViewCreated dismisses the dialog when it is
        // missing.
        AppUpgradeManager.upgradeApk(CustomApplicaiton.applicaiton, upgradeInfo!!, this)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // EasyPermissions turns the raw result into onPermissionsGranted or onPermissionsDenied; a
        // denial does nothing, so the dialog stays open.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    // ---- the members AppUpgradeManager calls: it shows this dialog over an activity ----
    private var hostActivity: AppCompatActivity? = null
    private var dissmissCallBack: (() -> Unit)? = null

    /**
     * Only this constructor sets hostActivity; a fragment built with the no-argument constructor
     * has no host, so show() does nothing.
     */
    constructor(activity: AppCompatActivity) : this() {
        hostActivity = activity
    }

    /**
     * The JVM name avoids a clash with the generated setter of the upgradeInfo property, which has
     * the same JVM signature.
     */
    @JvmName("putUpgradeInfo")
    fun setUpgradeInfo(info: UpgradeAppVersionModel) {
        // This replaces the whole arguments bundle.
        arguments = Bundle().apply { putSerializable(INTENT_UPGRADE, info) }
    }

    fun setDissmissCallBack(callBack: (() -> Unit)?) {
        dissmissCallBack = callBack
    }

    fun show() {
        hostActivity?.let { show(it.supportFragmentManager, INTENT_UPGRADE) }
    }

    /** The download's progress, on the confirm button. */
    fun setProgressBarTxt(totalSize: Long, progressSize: Long) {
        // A zero total would divide by zero. Multiplying first keeps integer precision: totalSize
        // 2000 and progressSize 500 give 500*100/2000 = 25, shown as "25%".
        if (isAdded && totalSize > 0) {
            binding.confirmTv.text = "${progressSize * 100 / totalSize}%"
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This runs after every dismissal, including cancel and the early dismiss in
        // onViewCreated.
        dissmissCallBack?.invoke()
    }
}
