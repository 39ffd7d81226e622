package com.talvatia.pay.log;

import com.elvishew.xlog.XLog;

/**
 * Writes a block of log lines as one entry: a start line with a title, the lines, an end line.
 */
public class DeviceLogUtils {

    public static void packageLogStart(StringBuffer buffer, String title) {
        buffer.append("==========").append(title).append("==========\n");
    }

    public static void packageLog(StringBuffer buffer, String line) {
        buffer.append(line).append('\n');
    }

    public static void packageLogEnd(StringBuffer buffer) {
        buffer.append("==============================");
        XLog.i(buffer.toString());
    }
}
