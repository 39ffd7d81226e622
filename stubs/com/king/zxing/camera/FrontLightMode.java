/*
 * Stand-in for ZXingLite's FrontLightMode (com.king.zxing.camera): when the torch goes on.
 */
package com.king.zxing.camera;

public enum FrontLightMode {
    ON,
    AUTO,
    OFF
}
