package com.talvatia.pay.saas.manager;

import android.content.Context;
import android.os.Build;
import android.view.KeyEvent;

import com.talvatia.pay.baselibrary.util.AppGlobals;
import com.talvatia.pay.saas.listener.OnScannerListener;
import com.talvatia.pay.saas.receiver.RedScanReceiver;

/**
 * The hardware scanner that types like a keyboard: the screen in front hands it its key events;
 * the characters up to Enter make one code, which goes to the screen's listener. Scanners that
 * broadcast their code reach the listener through onScannerResult (RedScanReceiver, registered the
 * first time a screen asks).
 */
public class InputScannerManager implements OnScannerListener {
    private static final InputScannerManager INSTANCE = new InputScannerManager();

    private final StringBuilder buffer = new StringBuilder();
    private OnScannerListener listener;
    private RedScanReceiver receiver;
    private Context receiverContext;

    public static InputScannerManager getInstance() {
        return INSTANCE;
    }

    /** The screen that receives the codes now; null for none. */
    public void setOnScannerListener(OnScannerListener listener) {
        Context context = AppGlobals.INSTANCE.get();
        if (receiver == null || receiverContext != context) {
            receiver = new RedScanReceiver(this);
            receiverContext = context;
            // The scanner is another app: its broadcasts must be let in.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, RedScanReceiver.newIntentFilter(), Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(receiver, RedScanReceiver.newIntentFilter());
            }
        }
        this.listener = listener;
        buffer.setLength(0);
    }

    /**
     * Takes a key event while a screen listens: true when it was part of a code.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (listener == null || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            if (buffer.length() == 0) {
                return false;
            }
            String code = buffer.toString();
            buffer.setLength(0);
            onScannerResult(code);
            return true;
        }
        int ch = event.getUnicodeChar();
        if (ch > ' ') {
            buffer.append((char) ch);
            return true;
        }
        return false;
    }

    @Override
    public void onScannerResult(String scanResult) {
        if (listener != null) {
            listener.onScannerResult(scanResult);
        }
    }
}
