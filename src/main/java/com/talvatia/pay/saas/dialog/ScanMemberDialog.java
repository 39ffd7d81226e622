package com.talvatia.pay.saas.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.model.CustomerModel;
import com.talvatia.pay.saas.utils.StringHelp;

/**
 * The member found for the order waiting for payment, with their balance; updateCustomerInfo
 * shows them again after a recharge changed them.
 */
public class ScanMemberDialog extends AlertDialog {
    private final String queryContent;

    public ScanMemberDialog(Context context, String queryContent) {
        super(context);
        this.queryContent = queryContent;
    }

    public void updateCustomerInfo() {
        DataManager.getInstance().queryCustomer(queryContent, status -> {
            if (status.success && !status.obj.isEmpty()) {
                CustomerModel member = status.obj.get(0);
                setMessage(member.getShowName() + "  " + StringHelp.formatSymbolMoneyFen(member.getBalance()));
            }
        });
    }
}
