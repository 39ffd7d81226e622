package com.talvatia.pay.saas.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.translate.I18nUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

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

    /** Fen as yuan with two decimals: 1250 gives "12.50". */
    public static String formatMoneyFen(long fen) {
        return BigDecimal.valueOf(fen).movePointLeft(2).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** Fen with the shop's money symbol: 1250 gives "¥12.50". */
    public static String formatSymbolMoneyFen(long fen) {
        return LoginCtrl.getInstance().getMoneySymbol() + formatMoneyFen(fen);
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
