package com.talvatia.pay.saas.listener;

/**
 * Told when a piece of work is done, with the result if it has one.
 */
public interface CustomCallBack {
    void callBack(Object obj);
}
