/*
 * On each start command, the service builds an ongoing notification showing the app name and a
 * running message, then makes itself a foreground service. Binding is not offered.
 */
package com.talvatia.pay.saas.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.talvatia.pay.saas.CustomApplicaiton;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.utils.NotificationUtils;

/**
 * Keeps the app in the foreground while a user is logged in, so order notices keep arriving.
 */
public class AppForegroundService extends Service {
    /**
     * A fixed id, so repeated starts update one notification instead of adding more.
     */
    private static final int NOTIFICATION_ID = 1001;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification notification = new NotificationCompat.Builder(this, NotificationUtils.CHANNEL_ID)
                .setSmallIcon(CustomApplicaiton.appLogo)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.app_running))
                .build();
        startForeground(NOTIFICATION_ID, notification);
        // START_STICKY asks the system to recreate the service after it is killed, calling
        // onStartCommand again.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
