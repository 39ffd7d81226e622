package com.talvatia.pay.baselibrary;

import android.content.Context;

/**
 * Texts of the app in the language it runs in.
 */
public class LanguageUtils {
    private static final LanguageUtils INSTANCE = new LanguageUtils();
    private Context context;

    public static LanguageUtils getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public String getString(int resId) {
        return context.getString(resId);
    }

    // ---- members ----
    /** The text with its format arguments filled in. */
    public static String getString(int resId, Object... args) {
        return INSTANCE.context.getString(resId, args);
    }
}
