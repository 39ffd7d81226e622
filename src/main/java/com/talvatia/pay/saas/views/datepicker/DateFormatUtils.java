package com.talvatia.pay.saas.views.datepicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date text to time.
 */
public class DateFormatUtils {
    private static final String DATE_FORMAT_PATTERN_YMD = "yyyy-MM-dd";
    private static final String DATE_FORMAT_PATTERN_YMD_HM = "yyyy-MM-dd HH:mm";
    private static final String DATE_FORMAT_PATTERN_YMD_HMS = "yyyy-MM-dd HH:mm:ss";

    /**
     * The time of a date text: with showSeconds it reads "yyyy-MM-dd HH:mm:ss", with onlyDate
     * "yyyy-MM-dd", else "yyyy-MM-dd HH:mm". Text of another form gives 0.
     */
    public static long str2Long(String dateStr, boolean showSeconds, boolean onlyDate) {
        String pattern = showSeconds ? DATE_FORMAT_PATTERN_YMD_HMS
                : onlyDate ? DATE_FORMAT_PATTERN_YMD : DATE_FORMAT_PATTERN_YMD_HM;
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(dateStr).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
