/*
 * Shows a single-choice list of the shop's cashiers, loaded after the dialog is built, with a
 * no-choice row first, and reports the picked MechanicModel (null for no choice) to the listener
 * before closing. newInstance stores the current pick in the arguments, and onCreateDialog reads
 * it back to pre-check the matching row. The choices list and the adapter grow in step, so a row
 * position indexes straight into choices.
 */
package com.talvatia.pay.saas.dialog

import android.app.Dialog
import android.os.Bundle
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.talvatia.pay.saas.R
import com.talvatia.pay.saas.data.DataManager
import com.talvatia.pay.saas.model.MechanicModel
import com.talvatia.pay.saas.utils.AppInfoUtils
import com.talvatia.pay.translate.I18nUtils

/**
 * Picks the order's shopping guide among the shop's staff (loaded from the server, the current
 * one marked), or none ("不选择", first); the listener hears the one picked.
 */
class SelectMechanicModelDialog : DialogFragment() {

    interface SelectMechanicModelListener {
        fun callBack(model: MechanicModel?)
    }

    private var listener: SelectMechanicModelListener? = null
    /**
     * Index 0 is null for the no-choice row, and each loaded cashier is appended here and to the
     * adapter together, so row N is always choices[N].
     */
    private val choices = mutableListOf<MechanicModel?>(null)

    companion object {
        fun newInstance(model: MechanicModel?): SelectMechanicModelDialog {
            return SelectMechanicModelDialog().apply {
                arguments = Bundle().apply { putSerializable("model", model) }
            }
        }
    }

    fun setListener(listener: SelectMechanicModelListener) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // requireArguments throws unless the bundle was set, as newInstance does; a null model
        // means no current pick.
        val current = requireArguments().getSerializable("model") as MechanicModel?
        val adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_single_choice,
            mutableListOf(I18nUtils.getString(R.string.dlg_bu_xuan_ze)))
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.xuan_ze_dao_gou)
            .setSingleChoiceItems(adapter, if (current == null) 0 else -1) { _, which ->
                listener?.callBack(choices[which])
                dismiss()
            }
            .create()
        // On failure a toast shows and only the no-choice row remains.
        DataManager.getInstance().shopCashierList(true) { status ->
            if (!status.success) {
                AppInfoUtils.toast(status.msg)
                return@shopCashierList
            }
            for (cashier in status.obj) {
                choices.add(MechanicModel(cashier.cashierId, cashier.cashierName))
                adapter.add(cashier.cashierName)
                // The new row is the last one; for example, a match on the second cashier gives
                // size 3 and checks row 2. A current id that matches no cashier leaves every row
                // unchecked.
                if (cashier.cashierId == current?.mechanicId) {
                    dialog.listView?.setItemChecked(choices.size - 1, true)
                }
            }
        }
        return dialog
    }
}
