package com.talvatia.pay.baselibrary.util;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers a subscriber once, however often it is asked, and unregisters it only when registered.
 */
public class EventBusHelp {

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
