/*
 * Wraps a PopupWindow built from a builder's view, size and focusability. By default the builder
 * uses wrap-content size and a focusable window. The window is made once in the private
 * constructor. It is shown under an anchor with showAsDropDown and closed with dissmiss, or
 * handled directly through getPopupWindow.
 */
package com.talvatia.pay.saas.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A pop-up over a view of the screen, built with PopupWindowBuilder; a tap outside closes it.
 */
public class CustomPopWindow {
    private final PopupWindow popupWindow;

    private CustomPopWindow(PopupWindowBuilder builder) {
        // setView must be called before create, since the window shows the builder's view.
        popupWindow = new PopupWindow(builder.view, builder.width, builder.height, builder.focusable);
        // A transparent background. On older Android versions, PopupWindow only reacts to outside
        // touches when a background is set.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
    }

    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        popupWindow.showAsDropDown(anchor, xOff, yOff);
        return this;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public void dissmiss() {
        popupWindow.dismiss();
    }

    public static class PopupWindowBuilder {
        private View view;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        /**
         * When focusable, the pop-up takes key input, and the back key closes it.
         */
        private boolean focusable = true;

        public PopupWindowBuilder(Context context) {
        }

        public PopupWindowBuilder setView(View view) {
            this.view = view;
            return this;
        }

        public PopupWindowBuilder setFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        /** Width and height in pixels. */
        public PopupWindowBuilder size(int width, int height) {
            // Either value may also be a LayoutParams constant such as WRAP_CONTENT.
            this.width = width;
            this.height = height;
            return this;
        }

        public CustomPopWindow create() {
            return new CustomPopWindow(this);
        }
    }
}
