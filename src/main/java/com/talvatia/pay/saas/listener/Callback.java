package com.talvatia.pay.saas.listener;

public interface Callback {
    void onCallback(boolean success, String msg, Object obj);
}
