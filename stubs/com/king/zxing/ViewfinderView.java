/*
 * Stand-in for ZXingLite's ViewfinderView (com.king.zxing): the scan frame over the camera
 * preview; its label is kept as the view's description.
 */
package com.king.zxing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ViewfinderView extends View {

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLabelText(String labelText) {
        setContentDescription(labelText);
    }
}
