/*
 * Logging of the order discount engine. The engine is plain Java, so lines go to standard output
 * with the engine's tag in front.
 */
package com.talvatia.saas.order.client.util;

public class LogUtil {

    private static final String TAG = "OrderDisCalc";

    public static void info(String msg) {
        System.out.println(TAG + " I: " + msg);
    }
}
