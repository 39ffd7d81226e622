package com.talvatia.pay.log;

import android.content.Context;

import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.printer.AndroidPrinter;
import com.elvishew.xlog.printer.Printer;
import com.elvishew.xlog.printer.file.FilePrinter;
import com.elvishew.xlog.printer.file.naming.DateFileNameGenerator;

import java.io.File;

/**
 * The app's log: XLog to logcat from the start, and also to daily files in the app's log folder
 * once addFilePrinter has been called (after the user accepted the agreement).
 */
public class FULog {
    private static LogConfiguration configuration;
    private static String logDir;
    private static boolean fileAdded;
    private static boolean logcat;

    /**
     * @param debug log every level, not only info and above
     * @param dirName the log folder's name under the app's files
     * @param withLogcat also print to logcat
     */
    public static void init(Context context, boolean debug, String dirName, boolean withLogcat) {
        File base = context.getExternalFilesDir(null);
        logDir = new File(base != null ? base : context.getFilesDir(), dirName).getAbsolutePath();
        configuration = new LogConfiguration.Builder()
                .logLevel(debug ? LogLevel.ALL : LogLevel.INFO)
                .tag("FULog")
                .build();
        logcat = withLogcat;
        if (withLogcat) {
            XLog.init(configuration, new AndroidPrinter(true));
        } else {
            XLog.init(configuration);
        }
    }

    public static void addFilePrinter() {
        if (fileAdded || logDir == null) {
            return;
        }
        fileAdded = true;
        Printer filePrinter = new FilePrinter.Builder(logDir)
                .fileNameGenerator(new DateFileNameGenerator())
                .build();
        if (logcat) {
            XLog.init(configuration, new AndroidPrinter(true), filePrinter);
        } else {
            XLog.init(configuration, filePrinter);
        }
    }
}
