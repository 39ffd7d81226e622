/*
 * Builds a dialog whose message fills a help string with the phone and code given to newInstance,
 * and runs an optional callback whenever it closes. The two values travel in the arguments bundle,
 * which is restored with the fragment.
 */
package com.talvatia.pay.saas.fragment.member

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import com.talvatia.pay.saas.R
import com.talvatia.pay.translate.I18nUtils

/**
 * Tells a registering user without a recommendation code how to get one, naming the phone number
 * and country code the salesperson will use.
 */
class GetRecommendationCodeFragment : AppCompatDialogFragment() {

    /**
     * Kept only in memory, so a fragment the system recreates comes back without it.
     */
    private var dismissCallback: (() -> Unit)? = null

    companion object {
        fun newInstance(phone: String, code: String): GetRecommendationCodeFragment {
            return GetRecommendationCodeFragment().apply {
                arguments = Bundle().apply {
                    putString("phone", phone)
                    putString("code", code)
                }
            }
        }
    }

    fun setDismissCallback(callback: () -> Unit) {
        dismissCallback = callback
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws if the fragment was created without newInstance, because no arguments were set.
        val args = requireArguments()
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.no_recommendation_code)
            .setMessage(I18nUtils.getString(R.string.recommendation_code_help, args.getString("phone"), args.getString("code")))
            .setPositiveButton(R.string.zhi_dao_le, null)
            .create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissCallback?.invoke()
    }
}
