/*
 * Stand-in for PictureSelector 2.x's OnCallbackListener (com.luck.picture.lib.listener): one
 * result handed back.
 */
package com.luck.picture.lib.listener;

public interface OnCallbackListener<T> {
    void onCall(T data);
}
