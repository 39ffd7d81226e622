/*
 * Formats the current time as text. Each call builds its own SimpleDateFormat, so no formatter is
 * shared between threads.
 */
package com.talvatia.pay.saas.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /** Today as yyyyMMdd. */
    public static String getToday() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /** Now as yyyy-MM-dd HH:mm:ss. */
    public static String getCurrentDate2() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
