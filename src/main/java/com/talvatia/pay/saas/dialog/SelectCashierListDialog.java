/*
 * Builds a list dialog from the given cashiers, keeping parallel lists of models and names so that
 * a tapped position picks the matching model. With canClear, a null entry comes first under the
 * label for no cashier. show displays the dialog that the constructor built.
 */
package com.talvatia.pay.saas.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.talvatia.pay.saas.model.CashierInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the cashier of an order; with canClear a first entry picks none (the logged-in user).
 */
public class SelectCashierListDialog {

    public interface OnSelectCahierListener {
        void onSelectCashier(CashierInfoModel cashierModel);
    }

    private final AlertDialog dialog;

    public SelectCashierListDialog(Activity activity, List<CashierInfoModel> cashiers, boolean canClear,
                                   OnSelectCahierListener listener) {
        List<CashierInfoModel> choices = new ArrayList<>();
        List<String> names = new ArrayList<>();
        if (canClear) {
            // null is what the listener receives for this first row, so a listener used with
            // canClear must accept it.
            choices.add(null);
            names.add("不指定收银员");
        }
        for (CashierInfoModel cashier : cashiers) {
            choices.add(cashier);
            names.add(cashier.getCashierName());
        }
        // An item list closes on tap, and the listener gets the entry of choices at the same index
        // as the name tapped.
        dialog = new AlertDialog.Builder(activity)
                .setTitle("选择收银员")
                .setItems(names.toArray(new String[0]), (d, which) -> listener.onSelectCashier(choices.get(which)))
                .create();
    }

    public void show() {
        dialog.show();
    }
}
