package com.talvatia.pay.saas.utils;

import com.talvatia.pay.baselibrary.util.AppGlobals;

import java.io.File;

/**
 * The app's own folders on the device.
 */
public class FileUtils {
    /** Root folder of the app's files: logs, downloads and pictures go below it. */
    public static String APP_PATH = "";

    public static void initFilePath() {
        File dir = AppGlobals.INSTANCE.get().getExternalFilesDir(null);
        if (dir == null) {
            dir = AppGlobals.INSTANCE.get().getFilesDir();
        }
        dir.mkdirs();
        APP_PATH = dir.getAbsolutePath();
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.exists() && file.delete();
    }
}
