package com.talvatia.pay.translate;

import android.content.Context;

import com.talvatia.pay.baselibrary.util.AppGlobals;

import java.util.Locale;

/**
 * Texts of the app in its current language: every screen reads its strings through here.
 */
public class I18nUtils {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    private static Context context() {
        return context != null ? context : AppGlobals.INSTANCE.get();
    }

    public static String getString(int resId) {
        return context().getString(resId);
    }

    public static String getString(int resId, Object... args) {
        return context().getString(resId, args);
    }

    /**
     * The current language as "language_COUNTRY", for example "zh_CN" or "en_US".
     */
    public static String getLanguageStr() {
        Locale locale = context().getResources().getConfiguration().getLocales().get(0);
        return locale.getLanguage() + "_" + locale.getCountry();
    }
}
