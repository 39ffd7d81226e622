package com.talvatia.pay.saas.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.translate.I18nUtils;
import com.talvatia.pay.saas.login.LoginCtrl;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import com.talvatia.pay.saas.data.DataManager;

public class StringHelp {

    /**
     * A whole number such as "12" or "-3".
     */
    public static boolean isInt(String str) {
        return str != null && str.matches("-?\\d+");
    }

    /**
     * A number with or without a fraction, such as "12", "12.5" or ".5".
     */
    public static boolean isDoubleOrFloat(String str) {
        return str != null && str.matches("-?(\\d+(\\.\\d*)?|\\.\\d+)");
    }

    /**
     * An amount in fen as money with the shop's currency symbol: -550 gives "-¥5.50".
     */
    public static String formatSymbolMoneyFen(long fen) {
        String symbol = LoginCtrl.getInstance().getMoneySymbol();
        return (fen < 0 ? "-" : "") + (symbol == null ? "" : symbol)
                + BigDecimal.valueOf(Math.abs(fen), 2).toPlainString();
    }

    /** A discount as money, its amount above 0 shown taken off: 550 gives "-¥5.50". */
    public static String formatSymbolMoneyFenWithAdd(long fen) {
        return (fen > 0 ? "-" : "") + formatSymbolMoneyFen(fen);
    }

    /**
     * A count without a needless fraction: 2.0 gives "2", 1.25 gives "1.25".
     */
    public static String formatDoubleCount(double count) {
        return BigDecimal.valueOf(count).stripTrailingZeros().toPlainString();
    }

    // ---- ordering ----
    public static boolean isEmpty(String str) {
        return str == null || str.trim().isEmpty();
    }

    /** An amount in fen as yuan with two decimals: 1250 is "12.50", -5 is "-0.05". */
    public static String formatMoneyFen(long fen) {
        return BigDecimal.valueOf(fen).movePointLeft(2).setScale(2, RoundingMode.UNNECESSARY).toPlainString();
    }


    /**
     * A customer's payment code: 16 to 24 digits, beginning 10 to 15 (WeChat) or 25 to 30
     * (Alipay); product barcodes are shorter or begin otherwise.
     */
    public static boolean isPayCode(String code) {
        if (code == null || !code.matches("\\d{16,24}")) {
            return false;
        }
        int head = Integer.parseInt(code.substring(0, 2));
        return (head >= 10 && head <= 15) || (head >= 25 && head <= 30);
    }

    /** The time of day of a "yyyy-MM-dd HH:mm:ss" time ("HH:mm"), or "" when there is none. */
    public static String formatDate(String time) {
        if (isEmpty(time) || time.length() < 16) {
            return "";
        }
        return time.substring(11, 16);
    }

    /** The unit a count is shown with; none when the product has none. */
    public static String getUnitName(String unit) {
        return DataManager.getInstance().getUnitName(unit);
    }

    // ---- members ----
    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String currentDateAndTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** Digits only, at least one. */
    public static boolean isDigit(String str) {
        return str != null && str.matches("\\d+");
    }

    /** Holds at least one Latin letter. */
    public static boolean hasLetter(String str) {
        return str != null && str.matches(".*[a-zA-Z].*");
    }

    // ---- check-in and stock scanning ----
    /** An amount in fen as yuan with two decimals: 1250 gives "12.50". */
    public static String formatMoneyFen(double fen) {
        return BigDecimal.valueOf(fen).movePointLeft(2)
                .setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    // ---- shop administration ----

    /** Appends the text in the colour. */
    public static void hignStr(SpannableStringBuilder builder, String text, int color) {
        int start = builder.length();
        builder.append(text);
        builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** Appends the text in the colour, tappable. */
    public static void hignStr(SpannableStringBuilder builder, String text, int color, ClickableSpan click) {
        int start = builder.length();
        hignStr(builder, text, color);
        builder.setSpan(click, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** An address such as "name@host.com". */
    public static boolean emailFormat(String email) {
        return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    /** Yuan text to fen: "12.5" gives 1250. */
    public static long yuanFormatFen(String yuan) {
        return new BigDecimal(yuan.trim()).movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValue();
    }

    /** Minutes as text: 90 gives "1.5小时", 30 gives "30分钟". */
    public static String formatMinutes(long minutes) {
        if (minutes < 60) {
            return I18nUtils.getString(R.string.fen_zhong, (int) minutes);
        }
        return I18nUtils.getString(R.string.xiao_shi_s, BigDecimal.valueOf(minutes)
                .divide(BigDecimal.valueOf(60), 1, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString());
    }
}
