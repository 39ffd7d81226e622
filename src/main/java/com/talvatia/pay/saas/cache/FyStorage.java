package com.talvatia.pay.saas.cache;

import com.talvatia.pay.baselibrary.util.AppGlobals;

import java.io.File;

/**
 * The app's cached data, kept as files under the cache folder "fy_storage".
 */
public class FyStorage {

    private static File dir() {
        return new File(AppGlobals.INSTANCE.get().getCacheDir(), "fy_storage");
    }

    public static void clearAllCache() {
        File[] files = dir().listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
