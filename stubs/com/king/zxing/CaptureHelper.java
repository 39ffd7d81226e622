/*
 * Stand-in for ZXingLite's CaptureHelper (com.king.zxing, the app's modified 1.x), which no public
 * registry serves in this form: it runs the capture screen's camera, here fed by the camera
 * stand-in (StubCamera) while resumed. A decoded code goes to the capture callback; when none
 * handles it, the screen finishes with the code as its result (extra "SCAN_RESULT"). In
 * continuous mode decoding waits after each code until restartPreviewAndDecode. Beep, vibration,
 * zoom, torch and framing settings are kept only.
 */
package com.king.zxing;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import com.king.zxing.camera.FrontLightMode;
import com.talvatia.pay.stub.camera.StubCamera;

public class CaptureHelper implements StubCamera.Decoder {
    public static final String SCAN_RESULT = "SCAN_RESULT";

    private final Activity activity;
    private OnCaptureCallback onCaptureCallback;
    private boolean continuousScan;
    private boolean decoding = true;

    public CaptureHelper(Activity activity, SurfaceView surfaceView, ViewfinderView viewfinderView, View ivTorch) {
        this.activity = activity;
    }

    public void onCreate() {
    }

    public void onResume() {
        StubCamera.open(this);
    }

    public void onPause() {
        StubCamera.close(this);
    }

    public void onDestroy() {
        StubCamera.close(this);
    }

    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    public CaptureHelper vibrate(boolean vibrate) {
        return this;
    }

    public CaptureHelper playBeep(boolean playBeep) {
        return this;
    }

    public CaptureHelper fullScreenScan(boolean fullScreenScan) {
        return this;
    }

    public CaptureHelper framingRectRatio(float ratio) {
        return this;
    }

    public CaptureHelper supportAutoZoom(boolean supportAutoZoom) {
        return this;
    }

    public CaptureHelper frontLightMode(FrontLightMode mode) {
        return this;
    }

    public CaptureHelper tooDarkLux(float lux) {
        return this;
    }

    public CaptureHelper brightEnoughLux(float lux) {
        return this;
    }

    public CaptureHelper supportVerticalCode(boolean support) {
        return this;
    }

    public CaptureHelper supportLuminanceInvert(boolean support) {
        return this;
    }

    public CaptureHelper continuousScan(boolean continuousScan) {
        this.continuousScan = continuousScan;
        return this;
    }

    public CaptureHelper setOnCaptureCallback(OnCaptureCallback callback) {
        this.onCaptureCallback = callback;
        return this;
    }

    public void restartPreviewAndDecode() {
        decoding = true;
    }

    @Override
    public void onDecoded(String code) {
        if (!decoding) {
            return;
        }
        if (continuousScan) {
            decoding = false;
        }
        if (onCaptureCallback != null && onCaptureCallback.onResultCallback(code, null)) {
            return;
        }
        if (!continuousScan) {
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra(SCAN_RESULT, code));
            activity.finish();
        }
    }
}
