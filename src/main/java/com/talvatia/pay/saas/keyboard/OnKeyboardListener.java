package com.talvatia.pay.saas.keyboard;

/**
 * Receives what a number-entry dialog confirmed.
 */
public class OnKeyboardListener {

    public void onKeyboardConfirm(String value) {
    }
}
