package com.talvatia.pay.saas.data;

import com.talvatia.pay.http.HttpStatus;

/**
 * Receives the answer of a DataManager call, on the main thread.
 */
public interface OnDataListener<T> {
    void callBack(HttpStatus<T> status);
}
