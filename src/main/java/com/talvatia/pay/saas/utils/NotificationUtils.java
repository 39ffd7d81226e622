/*
 * Creates the app's high-importance notification channel, named after the app. Notices posted with
 * CHANNEL_ID on Android 8.0 and later need this channel to exist first.
 */
package com.talvatia.pay.saas.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.talvatia.pay.saas.R;

/**
 * The notification channel the app's push and order notices are posted on.
 */
public class NotificationUtils {
    public static final String CHANNEL_ID = "talvatia_notice";

    public static void setNotificationChanl(Context context) {
        // Channels exist only from API 26 on, so older versions skip this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
        }
    }
}
