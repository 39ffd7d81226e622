package com.talvatia.pay.saas.voice;

import android.speech.tts.TextToSpeech;

import com.talvatia.pay.baselibrary.util.AppGlobals;
import com.talvatia.pay.saas.model.OrderModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The app's spoken notices, through the device's text-to-speech. A notice asked for before the
 * engine is ready is spoken once it is.
 */
public class VoiceSpeaker {
    private static final VoiceSpeaker INSTANCE = new VoiceSpeaker();

    private TextToSpeech tts;
    private boolean ready;
    private boolean failed;
    private final List<String> pending = new ArrayList<>();

    public static VoiceSpeaker getInstance() {
        return INSTANCE;
    }

    /** An order of admission tickets was completed: its tickets were checked. */
    public void playTicketVoice(OrderModel order) {
        speak("门票核销成功，订单" + order.getPrintNo());
    }

    /** An order was completed. */
    public void orderDoneSpeaker(OrderModel order) {
        speak("订单" + order.getPrintNo() + "已完成");
    }

    private synchronized void speak(String text) {
        if (tts == null || failed) {
            if (tts != null) {
                tts.shutdown();
            }
            failed = false;
            tts = new TextToSpeech(AppGlobals.INSTANCE.get(), status -> onReady(status == TextToSpeech.SUCCESS));
        }
        if (ready) {
            tts.speak(text, TextToSpeech.QUEUE_ADD, null, text);
        } else {
            pending.add(text);
        }
    }

    private synchronized void onReady(boolean success) {
        ready = success;
        failed = !success;
        if (success) {
            tts.setLanguage(Locale.CHINA);
            for (String text : pending) {
                tts.speak(text, TextToSpeech.QUEUE_ADD, null, text);
            }
        }
        pending.clear();
    }
}
