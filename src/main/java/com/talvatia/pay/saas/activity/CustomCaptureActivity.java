/*
 * Runs a camera barcode scanner screen on the zxing CaptureHelper, set up from launch extras for
 * the prompt text, payment mode and continuous scanning. toThere builds the launching intent, and
 * initViews reads those extras back, configures the helper and wires the continuous-scan switch.
 * Lifecycle and touch events are passed on to the helper. While this activity is the capture
 * callback, each decoded result is posted on the default EventBus as a ScanCodeMessage, and
 * decoding restarts two seconds later, so one screen can read many codes.
 */
package com.talvatia.pay.saas.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import com.talvatia.pay.baselibrary.Messaage.ScanCodeMessage;
import com.talvatia.pay.baselibrary.util.HiStatusBar;
import com.talvatia.pay.saas.R;
import com.king.zxing.CaptureHelper;
import com.king.zxing.OnCaptureCallback;
import com.king.zxing.ViewfinderView;
import com.king.zxing.camera.FrontLightMode;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class CustomCaptureActivity extends BaseActivity implements OnCaptureCallback {
    public static final int REQUEST_CODE_SCAN = 1;
    private SurfaceView surfaceView;
    private ViewfinderView viewfinderView;
    private Switch continuousScanCb;

    private CaptureHelper mCaptureHelper;
    public static final String KEY_CONTENT = "key_content";
    public static final String KEY_IS_CONTINUOUS = "key_continuous";
    public static final String KEY_IS_PAY = "key_PAY";
    /**
     * Default prompt for the viewfinder label. It is replaced only when the launch extra is
     * non-empty, so a null or "" extra keeps it.
     */
    public String content = "将商品条码放入取景框中即可自动扫描";
    public boolean continuousScan = false;
    public boolean isPay = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HiStatusBar.INSTANCE.setStatusBar(this, false, 0, true);
        setContentView(R.layout.custom_capture_activity);
    }

    private View ivTorch;
    private View continuousScanRl;

    @Override
    protected void initViews() {
        continuousScanRl = findViewById(R.id.continuousScanRl);
        surfaceView = findViewById(R.id.surfaceView);
        viewfinderView = findViewById(R.id.viewfinderView);
        continuousScanCb = findViewById(R.id.continuousScanCb);
        ivTorch = findViewById(R.id.ivFlash);
        ivTorch.setVisibility(View.INVISIBLE);

        // Missing extras fall back to their defaults: no continuous scanning, and payment mode on.
        String cont = getIntent().getStringExtra(KEY_CONTENT);
        continuousScan = getIntent().getBooleanExtra(KEY_IS_CONTINUOUS, false);
        isPay = getIntent().getBooleanExtra(KEY_IS_PAY, true);

        if (!TextUtils.isEmpty(cont)) {
            content = cont;
        }
        viewfinderView.setLabelText(content);

        // The helper drives the camera preview, the decoding and the torch view; the torch view is
        // passed in even though it was made invisible above.
        mCaptureHelper = new CaptureHelper(this, surfaceView, viewfinderView, ivTorch);
        mCaptureHelper.onCreate();
        // Continuous decoding starts on only when the launch allowed it and the switch starts
        // checked. For example, continuousScan false gives false whatever the switch shows.
        mCaptureHelper.vibrate(true)
                .fullScreenScan(true)//全屏扫码
                .playBeep(true)
                .framingRectRatio(0.8f)
                .supportAutoZoom(true)
                .frontLightMode(FrontLightMode.AUTO)
                .tooDarkLux(45f)
                .supportVerticalCode(true)
                .brightEnoughLux(100f)
                .supportLuminanceInvert(true)
                .continuousScan(continuousScan ? continuousScanCb.isChecked() : false);

        // The switch row shows only for a continuous, non-payment launch. In pay mode the user
        // cannot toggle it, so it keeps its initial checked state.
        if (!continuousScan || isPay) {
            continuousScanRl.setVisibility(View.GONE);
        }

        // This activity gets results only while the switch is checked; the change listener below
        // keeps this in step with later toggles.
        if (continuousScanCb.isChecked()) {
            mCaptureHelper.setOnCaptureCallback(this);
        } else {
            mCaptureHelper.setOnCaptureCallback(null);
        }
        new ArrayList<>();
        findViewById(com.king.zxing.R.id.cameraBackIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        continuousScanCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The decode mode and the callback change together, so the helper never decodes
                // continuously without this activity receiving the results, or the reverse.
                mCaptureHelper.continuousScan(isChecked);
                mCaptureHelper.setOnCaptureCallback(isChecked ? CustomCaptureActivity.this : null);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mCaptureHelper.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mCaptureHelper.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCaptureHelper.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches reach the helper first, but the return value still comes from the superclass.
        mCaptureHelper.onTouchEvent(event);
        return super.onTouchEvent(event);
    }


    /**
     * Same launch with continuous scanning off.
     */
    public static void toThere(Activity activity, String content, boolean isPay) {
        toThere(activity, content, isPay, false);
    }


    public static void toThere(Activity activity, String content, boolean isPay, boolean continuousScan) {
        ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(activity,
                R.anim.in, R.anim.out);
        Intent intent = new Intent(activity, CustomCaptureActivity.class);
        intent.putExtra(KEY_CONTENT, content);
        intent.putExtra(KEY_IS_PAY, isPay);
        intent.putExtra(KEY_IS_CONTINUOUS, continuousScan);
        // Started for a result under REQUEST_CODE_SCAN, with custom enter and exit animations.
        ActivityCompat.startActivityForResult(activity, intent, REQUEST_CODE_SCAN, options.toBundle());
    }

    @Override
    public boolean onResultCallback(String result, Bitmap bitmap) {
        // The result text goes to every subscriber of the default EventBus. Decoding resumes only
        // after 2000 ms, posted through the switch view onto the main thread. The method then
        // returns true.
        EventBus.getDefault().post(new ScanCodeMessage(result));
        continuousScanCb.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCaptureHelper.restartPreviewAndDecode();
            }
        }, 2000);
        return true;
    }
}
