package com.talvatia.pay.saas.config.utils;

import com.talvatia.pay.translate.I18nUtils;

/**
 * Texts of the app's resources, in the language it runs in.
 */
public class ConfigResHelper {
    public static String getString(int resId) {
        return I18nUtils.getString(resId);
    }
}
