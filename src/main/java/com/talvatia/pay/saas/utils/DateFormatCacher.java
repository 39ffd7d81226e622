package com.talvatia.pay.saas.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date formats, one per thread (SimpleDateFormat is not thread-safe).
 */
public class DateFormatCacher {
    private static final ThreadLocal<DateFormat> YYYY_MM_DD_HHMMSS =
            ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA));

    public static DateFormat getYYYY_MM_dd_HHmmss() {
        return YYYY_MM_DD_HHMMSS.get();
    }
}
