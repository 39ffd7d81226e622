package com.talvatia.pay.saas.manager;

import android.content.Context;
import android.os.Build;

import com.talvatia.pay.baselibrary.util.AppGlobals;
import com.talvatia.pay.saas.listener.OnScannerListener;
import com.talvatia.pay.saas.receiver.RedScanReceiver;

/**
 * Hands the codes of the device's hardware scanner to the screen in front: the screen sets itself
 * as listener when it comes to the front and clears it when it leaves. The scanner's broadcasts
 * are received (RedScanReceiver) from the first time a screen asks.
 */
public class InputScannerManager implements OnScannerListener {
    private static final InputScannerManager INSTANCE = new InputScannerManager();
    private RedScanReceiver receiver;
    private OnScannerListener onScannerListener;

    public static InputScannerManager getInstance() {
        return INSTANCE;
    }

    public void setOnScannerListener(OnScannerListener listener) {
        if (receiver == null) {
            receiver = new RedScanReceiver(this);
            Context context = AppGlobals.INSTANCE.get();
            // The scanner is another app: its broadcasts must be let in.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, RedScanReceiver.newIntentFilter(), Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(receiver, RedScanReceiver.newIntentFilter());
            }
        }
        onScannerListener = listener;
    }

    @Override
    public void onScannerResult(String scanResult) {
        if (onScannerListener != null) {
            onScannerListener.onScannerResult(scanResult);
        }
    }
}
