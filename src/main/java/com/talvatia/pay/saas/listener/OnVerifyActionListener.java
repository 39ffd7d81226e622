package com.talvatia.pay.saas.listener;

import com.talvatia.pay.saas.model.VerifyMenuModel;

/**
 * The answer of ActivityManager.verifyMenuAction: allowed or not, why not, and the menu that
 * allowed it.
 */
public interface OnVerifyActionListener {
    void onVerifyAction(boolean success, String msg, VerifyMenuModel menu);
}
