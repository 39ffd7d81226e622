/*
 * A single shared handler turns each pushed JSON object into a system notification on the app's
 * channel, using the application context from AppGlobals. Each call takes the next id from a
 * counter, so notices stack instead of replacing one another.
 */
package com.talvatia.pay.saas.mqtt;

import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.talvatia.pay.baselibrary.util.AppGlobals;
import com.talvatia.pay.saas.CustomApplicaiton;
import com.talvatia.pay.saas.utils.NotificationUtils;

import org.json.JSONObject;

/**
 * Handles a notice pushed to the app (JSON with its title and content): it is shown as a
 * notification.
 */
public class MqttDefaultHandler {
    private static final MqttDefaultHandler INSTANCE = new MqttDefaultHandler();
    /**
     * Starts at 2000 and rises by one for each notice shown.
     */
    private int notificationId = 2000;

    public static MqttDefaultHandler getInstance() {
        return INSTANCE;
    }

    public void handleJSON(JSONObject json) {
        Context context = AppGlobals.INSTANCE.get();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // optString gives an empty string for a missing title or content, so the notice still
        // posts; auto-cancel clears it when tapped.
        manager.notify(notificationId++, new NotificationCompat.Builder(context, NotificationUtils.CHANNEL_ID)
                .setSmallIcon(CustomApplicaiton.appLogo)
                .setContentTitle(json.optString("title"))
                .setContentText(json.optString("content"))
                .setAutoCancel(true)
                .build());
    }
}
