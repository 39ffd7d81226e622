package com.talvatia.pay.translate;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;

import com.talvatia.pay.baselibrary.LanguageManager;
import com.talvatia.pay.baselibrary.LanguageManagerKt;
import com.talvatia.pay.baselibrary.util.AppGlobals;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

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

    /**
     * The language the app's texts are shown in now.
     */
    public static Locale getCurrentLocale() {
        return context().getResources().getConfiguration().getLocales().get(0);
    }

    /**
     * The language saved in the settings (LanguageManager's), or null when the app follows the
     * system.
     */
    public static Locale getSettingLocale(Context ctx) {
        String saved = LanguageManager.INSTANCE.getSavedLanguage(ctx);
        if (saved == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(saved);
            return new Locale(json.getString("language"), json.getString("country"));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Saves the language for the next start and shows the app's texts in it from now on.
     */
    public static void saveLanguage(Context ctx, Locale locale) {
        Map<String, String> json = new HashMap<>();
        json.put("language", locale.getLanguage());
        json.put("country", locale.getCountry());
        LanguageManager.INSTANCE.saveLanguage(ctx, new JSONObject(json).toString());
        context = LanguageManagerKt.updateLocale(ctx.getApplicationContext(), locale);
    }

    /**
     * Forgets the saved language: the app's texts follow the system again.
     */
    public static void removeSavedLanguage(Context ctx) {
        LanguageManager.INSTANCE.removeSavedLanguage(ctx);
        context = LanguageManagerKt.updateLocale(ctx.getApplicationContext(),
                Resources.getSystem().getConfiguration().getLocales().get(0));
    }

    /**
     * Shows the given screen (to be recreated) and the app's texts in the locale.
     */
    public static void updateLocale(Context ctx, Locale locale) {
        Resources res = ctx.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocales(new LocaleList(locale));
        res.updateConfiguration(config, res.getDisplayMetrics());
        context = LanguageManagerKt.updateLocale(ctx.getApplicationContext(), locale);
    }
}
