/*
 * Stand-in for ZXingLite's resource class (com.king.zxing.R): the ids of its capture layout that
 * the app's capture layout (custom_capture_activity) carries.
 */
package com.king.zxing;

public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static final int cameraBackIv = com.talvatia.pay.order.phone.pos.R.id.cameraBackIv;
    }
}
