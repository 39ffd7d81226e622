/*
 * Stand-in for ZXingLite's OnCaptureCallback (com.king.zxing, the app's modified 1.x), which no
 * public registry serves in this form: a decoded code with its image; true when the callback
 * handled it.
 */
package com.king.zxing;

import android.graphics.Bitmap;

public interface OnCaptureCallback {
    boolean onResultCallback(String result, Bitmap bitmap);
}
