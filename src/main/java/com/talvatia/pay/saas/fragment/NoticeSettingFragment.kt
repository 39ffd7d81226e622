/*
 * Shows a full-screen dialog of push-notification switches, filled from updateMsgModel, and writes
 * the switch states back when the dialog closes. onCreateView inflates and binds the layout.
 * onViewCreated sets each checkbox from the model's "1"/"0" flags and wires row clicks that toggle
 * a switch only when the role's permission check passes. onResume shows whether the system allows
 * notifications for the app. onDismiss turns the checkboxes back into "1"/"0" strings on the same
 * model, creating one if none was supplied, and hands it to DataManager.
 */
package com.talvatia.pay.saas.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.content.DialogInterface
import androidx.appcompat.app.AppCompatDialogFragment
import com.talvatia.pay.ability.FyAbility
import com.talvatia.pay.baselibrary.util.ObjectJsonMapper
import com.talvatia.pay.baselibrary.util.FyRes
import com.talvatia.pay.saas.R
import com.talvatia.pay.saas.data.DataManager
import com.talvatia.pay.saas.databinding.ActivityNoticeSettingBinding
import com.talvatia.pay.saas.login.LoginCtrl
import com.talvatia.pay.saas.model.UserModel
import com.talvatia.pay.saas.params.UpdateMsgModel
import com.talvatia.pay.saas.permission.AppPermissionHelps
import com.talvatia.pay.saas.utils.AppInfoUtils
import com.talvatia.pay.saas.utils.CheckNotifyPermissionUtils
import com.talvatia.pay.saas.utils.ClickUtils
import com.talvatia.pay.saas.utils.MmkvUtil
import com.talvatia.pay.translate.I18nUtils

class NoticeSettingFragment : AppCompatDialogFragment() {
    /**
     * Assigned in onCreateView; onViewCreated, onResume and onDismiss all read it, so they depend
     * on the view having been created first.
     */
    lateinit var binding: ActivityNoticeSettingBinding
    /**
     * Read for the initial checkbox states and written back in onDismiss. The caller sets it
     * before the view is created; if it stays null, every switch starts unchecked and onDismiss
     * creates a fresh model to save into.
     */
    var updateMsgModel: UpdateMsgModel? = null

    /**
     * Runs each time the dialog starts, after its window exists, so the transparent background and
     * MATCH_PARENT size are reapplied here over the default dialog sizing.
     */
    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        window?.setGravity(Gravity.CENTER)
    }

    /**
     * Inflates against the dialog window's content view when it exists, so layout params resolve
     * against the window. attachToRoot is false because the fragment attaches the returned view
     * itself. Padding is cleared on both the view and the decor view so the layout fills the
     * window edge to edge.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val id = R.layout.activity_notice_setting
        var parent = container
        val window = dialog?.window
        if (window != null) {
            val group = window.findViewById<ViewGroup>(android.R.id.content)
            if (group != null) {
                parent = group
            }
        }
        val view: View = inflater.inflate(id, parent, false)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.getDecorView()?.setBackgroundColor(Color.TRANSPARENT)
        view.setPadding(0, 0, 0, 0)
        window?.getDecorView()?.setPadding(0, 0, 0, 0)
        // Binds the already-inflated view rather than inflating a second copy.
        binding = ActivityNoticeSettingBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.titleBar.setLeftClickListener(View.OnClickListener {
            if (ClickUtils.isFastDoubleClick()) {
                return@OnClickListener
            }
            dismiss()
        })
        // Only the exact string "1" checks a box; "0", null, an empty string or a missing model
        // all leave it unchecked.
        binding.stockCb.isChecked = "1" == updateMsgModel?.isStockPush
        binding.supplyCb.setChecked("1" == updateMsgModel?.isSupplyPush)
        binding.turnoverCb.setChecked("1" == updateMsgModel?.isTxnPush)
        binding.sensitiveAuditCb.setChecked("1" == updateMsgModel?.isAuditPush)
        binding.sensitiveOperateCb.setChecked("1" == updateMsgModel?.isSensitiveOperPush)
        binding.colltionAmtCb.setChecked("1" == updateMsgModel?.isPaymentPush)

        // Each row checks the role's permission for its own menu id. When the check fails, it
        // toasts that notice's localized name and leaves the switch alone; otherwise it flips the
        // checkbox. Nothing is saved until onDismiss.
        binding.sensitiveAuditRl.setOnClickListener(View.OnClickListener {
            if (!hasNoticePermission(701104050000L)) {
                val string = I18nUtils.getString(R.string.min_gan_cao_zuo_shen_he_tong_zhi)
                showNoPermissionTip(string)
                return@OnClickListener
            }
            binding.sensitiveAuditCb.setChecked(!binding.sensitiveAuditCb.isChecked)
        })

        binding.sensitiveOperateRl.setOnClickListener(View.OnClickListener {
            if (!hasNoticePermission(701104040000L)) {
                val string = I18nUtils.getString(R.string.min_gan_cao_zuo_tong_zhi)
                showNoPermissionTip(string)
                return@OnClickListener
            }
            binding.sensitiveOperateCb.setChecked(!binding.sensitiveOperateCb.isChecked)
        })

        binding.colltionAmtRl.setOnClickListener(View.OnClickListener {
            if (!hasNoticePermission(701104060000L)) {
                val string = I18nUtils.getString(R.string.shou_kuan_xiao_xi_tong_zhi)
                showNoPermissionTip(string)
                return@OnClickListener
            }
            binding.colltionAmtCb.setChecked(!binding.colltionAmtCb.isChecked)
        })

        binding.turnoverRl.setOnClickListener(View.OnClickListener {
            if (!hasNoticePermission(701104010000L)) {
                val string = I18nUtils.getString(R.string.ying_ye_e_tui_song)
                showNoPermissionTip(string)
                return@OnClickListener
            }
            binding.turnoverCb.setChecked(!binding.turnoverCb.isChecked)
        })

        binding.stockRl.setOnClickListener(View.OnClickListener {
            if (!hasNoticePermission(701104020000L)) {
                val string = I18nUtils.getString(R.string.ku_cun_yu_jing)
                showNoPermissionTip(string)
                return@OnClickListener
            }
            binding.stockCb.setChecked(!binding.stockCb.isChecked)
        })

        binding.supplyRl.setOnClickListener(View.OnClickListener {
            if (!hasNoticePermission(701104030000L)) {
                val string = I18nUtils.getString(R.string.huo_liu_ti_xing)
                showNoPermissionTip(string)
                return@OnClickListener
            }
            binding.supplyCb.setChecked(!binding.supplyCb.isChecked)
        })

        // The stock row shows only when the logged-in user has a non-empty shopId; a null user
        // hides it.
        val userModel: UserModel? = LoginCtrl.getInstance().userModel
        if (TextUtils.isEmpty(userModel?.shopId)) {
            binding.stockRl.visibility = View.GONE
        } else {
            binding.stockRl.visibility = View.VISIBLE
        }
        val userModel1: UserModel? = LoginCtrl.getInstance().userModel
        // The supply row shows only for a logged-in user who is not an area role. Hidden rows keep
        // their checkbox value, and onDismiss still saves it.
        if (userModel1 != null && !userModel1.isAreaRole) {
            binding.supplyRl.visibility = View.VISIBLE
        } else {
            binding.supplyRl.visibility = View.GONE
        }
    }

    private fun hasNoticePermission(menuId: Long): Boolean {
        return AppPermissionHelps.actionCheckPermission(menuId)
    }


    /**
     * The notice name is passed as the format argument of the "no permission for this role"
     * string.
     */
    private fun showNoPermissionTip(funcName: String) {
        AppInfoUtils.toast(I18nUtils.getString(R.string.dang_qian_jiao_se_mei_you_gong_neng_quan_xian, funcName))
    }

    /**
     * Rechecked on every resume so the label updates after returning from system settings. When
     * notifications are allowed, the arrow icon and click listener are removed. When they are not,
     * tapping the label tries to open the notification settings page.
     */
    override fun onResume() {
        super.onResume()
        if (CheckNotifyPermissionUtils.checkNotifyPermission(getActivity())) {
            binding.deviceNoticeTv.setTextColor(FyRes.getColor(R.color.nav_color))
            binding.deviceNoticeTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            binding.deviceNoticeTv.setText(I18nUtils.getString(R.string.tong_zhi_yi_kai_qi))
            binding.deviceNoticeTv.setOnClickListener(null)
        } else {
            binding.deviceNoticeTv.text = I18nUtils.getString(R.string.qu_kai_qi)
            binding.deviceNoticeTv.setTextColor(FyRes.getColor(R.color.color_c11))
            binding.deviceNoticeTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_right_jian, 0)
            binding.deviceNoticeTv.setOnClickListener(View.OnClickListener { v: View? ->
                CheckNotifyPermissionUtils.tryJumpNotifyPage(
                    getActivity()
                )
            })
        }
    }

    /**
     * Saves on every dismissal, whether it comes from the title bar's left button or any other way
     * of closing the dialog.
     */
    override fun onDismiss(dialog: DialogInterface) {
        if (updateMsgModel == null) {
            updateMsgModel = UpdateMsgModel()
        }
        // Save the switch states as "1"/"0" flags when the dialog closes
        val model = updateMsgModel
        if (model != null) {
            // Stamps the current device id on the model before the flags are written.
            model.deviceId = FyAbility.getDeviceId()
            // A checked box maps to "1" and an unchecked one to "0", matching the strings read in
            // onViewCreated.
            if (binding.sensitiveOperateCb.isChecked) {
                model.isSensitiveOperPush = "1"
            } else {
                model.isSensitiveOperPush = "0"
            }
            if (binding.sensitiveAuditCb.isChecked) {
                model.isAuditPush = "1"
            } else {
                model.isAuditPush = "0"
            }
            if (binding.stockCb.isChecked) {
                model.isStockPush = "1"
            } else {
                model.isStockPush = "0"
            }
            if (binding.supplyCb.isChecked) {
                model.isSupplyPush = "1"
            } else {
                model.isSupplyPush = "0"
            }
            if (binding.colltionAmtCb.isChecked) {
                model.isPaymentPush = "1"
            } else {
                model.isPaymentPush = "0"
            }
            if (binding.turnoverCb.isChecked) {
                model.isTxnPush = "1"
            } else {
                model.isTxnPush = "0"
            }
            // Sends the whole model once, after all six flags are set; super.onDismiss runs only
            // after this.
            DataManager.getInstance().updateMsgSet(model)
            MmkvUtil.put(SAVE_NOTICE_SET, ObjectJsonMapper.toJson(model))
        }
        super.onDismiss(dialog)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        /** The switches this device last sent (UpdateMsgModel as JSON); MoreFragment starts the dialog from them. */
        const val SAVE_NOTICE_SET = "notice_set"

        /**
         * Returns a fragment with no arguments, so updateMsgModel has to be assigned on the
         * instance before it is shown.
         */
        fun newInstance(): NoticeSettingFragment {
            val fragment = NoticeSettingFragment()

            return fragment
        }
    }
}
