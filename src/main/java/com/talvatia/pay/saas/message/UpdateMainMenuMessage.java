package com.talvatia.pay.saas.message;

/**
 * Event: the shop's info was synced after login, so the main menus may change.
 */
public class UpdateMainMenuMessage {
    public boolean success;
    public String msg;

    public UpdateMainMenuMessage(boolean success, String msg) {
        this.success = success;
        this.msg = msg;
    }
}
