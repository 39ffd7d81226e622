package com.talvatia.pay.saas.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.talvatia.pay.saas.LMAppConfig;

/**
 * The MQTT notice channel. It runs only where the build enables MQTT (LMAppConfig.MQTT_ENABLE);
 * this build takes its notices through push instead.
 */
public class MQTTService extends Service {

    public static void startService(Context context) {
        if (LMAppConfig.MQTT_ENABLE) {
            context.startService(new Intent(context, MQTTService.class));
        }
    }

    public static void stopService(Context context) {
        context.stopService(new Intent(context, MQTTService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
