package com.talvatia.pay.saas.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date formats kept per thread, since SimpleDateFormat may not be shared between threads.
 */
public class DateFormatCacher {
    private static final ThreadLocal<DateFormat> SDF10 =
            ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd", Locale.US));
    private static final ThreadLocal<DateFormat> YYYY_MM_DD_HHMMSS =
            ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US));

    /** "yyyy-MM-dd" */
    public static DateFormat getSDF10() {
        return SDF10.get();
    }

    /** "yyyy-MM-dd HH:mm:ss" */
    public static DateFormat getYYYY_MM_dd_HHmmss() {
        return YYYY_MM_DD_HHMMSS.get();
    }
}
