/*
 * Stand-in for HMS Scan Kit's RemoteView (com.huawei.hms.hmsscankit), which no public registry
 * serves: a camera preview view that decodes codes, here fed by the camera stand-in (StubCamera)
 * while it is resumed. Continuous scanning reports every code until paused; the torch state is
 * kept, and no light sensor ever asks for the torch.
 */
package com.huawei.hms.hmsscankit;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.huawei.hms.ml.scan.HmsScan;
import com.talvatia.pay.stub.camera.StubCamera;

public class RemoteView extends FrameLayout implements StubCamera.Decoder {
    private final boolean continuouslyScan;
    private boolean paused;
    private boolean decodedOnce;
    private boolean lightOn;
    private OnResultCallback resultCallback;

    private RemoteView(Context context, boolean continuouslyScan) {
        super(context);
        this.continuouslyScan = continuouslyScan;
    }

    public static class Builder {
        private Context context;
        private boolean continuouslyScan;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setBoundingBox(Rect rect) {
            return this;
        }

        public Builder setContinuouslyScan(boolean continuouslyScan) {
            this.continuouslyScan = continuouslyScan;
            return this;
        }

        public Builder setFormat(int format, int... formats) {
            return this;
        }

        public RemoteView build() {
            return new RemoteView(context, continuouslyScan);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
        StubCamera.open(this);
    }

    public void onPause() {
        StubCamera.close(this);
    }

    public void onStop() {
    }

    public void onDestroy() {
        StubCamera.close(this);
    }

    public void pauseContinuouslyScan() {
        paused = true;
    }

    public void resumeContinuouslyScan() {
        paused = false;
    }

    public void setOnResultCallback(OnResultCallback callback) {
        resultCallback = callback;
    }

    public void setOnLightVisibleCallback(OnLightVisibleCallBack callback) {
    }

    public boolean getLightStatus() {
        return lightOn;
    }

    public void switchLight() {
        lightOn = !lightOn;
    }

    @Override
    public void onDecoded(String code) {
        if (paused || resultCallback == null || (!continuouslyScan && decodedOnce)) {
            return;
        }
        decodedOnce = true;
        resultCallback.onResult(new HmsScan[]{new HmsScan(code)});
    }
}
