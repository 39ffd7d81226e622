/*
 * Stand-in for the app's ability module's camera scan screen (Huawei HMS ScanKit, which cannot
 * run here): no camera; the codes "in front of the camera" are those put in CAMERA. Each is
 * handed in as the real screen does, as a ScanCodeMessage on the EventBus, and the screen closes.
 */
package com.talvatia.pay.ability.scan;

import android.app.Activity;
import android.os.Bundle;

import com.talvatia.pay.baselibrary.Messaage.ScanCodeMessage;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayDeque;
import java.util.Deque;

public class HMSScanActivity extends Activity {
    /** The codes the stand-in camera sees next. */
    public static final Deque<String> CAMERA = new ArrayDeque<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        while (!CAMERA.isEmpty()) {
            EventBus.getDefault().post(new ScanCodeMessage(CAMERA.poll()));
        }
        finish();
    }
}
