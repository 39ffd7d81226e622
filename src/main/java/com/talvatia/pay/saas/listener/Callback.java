/*
 * A result callback carrying a success flag, message and typed object.
 */
package com.talvatia.pay.saas.listener;

public interface Callback<T> {
    void onCallback(boolean success, String msg, T obj);
}
