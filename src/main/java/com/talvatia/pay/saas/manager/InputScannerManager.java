package com.talvatia.pay.saas.manager;

import android.view.KeyEvent;

import com.talvatia.pay.saas.listener.OnScannerListener;

/**
 * The hardware (keyboard-wedge) scanner: it types a code as key presses ended by Enter. The screen
 * in front registers as the listener; the keys its window receives are collected here and the
 * code goes to the listener on Enter.
 */
public class InputScannerManager {
    private static final InputScannerManager INSTANCE = new InputScannerManager();
    private final StringBuilder code = new StringBuilder();
    private OnScannerListener listener;

    public static InputScannerManager getInstance() {
        return INSTANCE;
    }

    public void setOnScannerListener(OnScannerListener listener) {
        this.listener = listener;
        code.setLength(0);
    }

    /**
     * Takes one key event; true when it ended a code that went to the listener.
     */
    public boolean analysisKeyEvent(KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            String result = code.toString();
            code.setLength(0);
            if (result.isEmpty() || listener == null) {
                return false;
            }
            listener.onScannerResult(result);
            return true;
        }
        int c = event.getUnicodeChar();
        if (c > 0) {
            code.append((char) c);
        }
        return false;
    }
}
