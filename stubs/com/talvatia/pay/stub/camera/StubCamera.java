/*
 * Stand-in for the device camera and its barcode decoding: a test (or a caller at the start)
 * hands in the text of a code as if the camera had decoded it, and it goes to the scanner view in
 * front (the one opened last and not closed since). The scanner libraries' stand-ins open and
 * close themselves here as their screens resume and pause.
 */
package com.talvatia.pay.stub.camera;

import java.util.ArrayDeque;
import java.util.Deque;

public final class StubCamera {

    /** A scanner view that takes decoded codes. */
    public interface Decoder {
        void onDecoded(String code);
    }

    private static final Deque<Decoder> OPEN = new ArrayDeque<>();

    private StubCamera() {
    }

    public static synchronized void open(Decoder decoder) {
        OPEN.remove(decoder);
        OPEN.push(decoder);
    }

    public static synchronized void close(Decoder decoder) {
        OPEN.remove(decoder);
    }

    /** Hands the code to the scanner in front; false when no scanner is open. */
    public static boolean scan(String code) {
        Decoder decoder;
        synchronized (StubCamera.class) {
            decoder = OPEN.peek();
        }
        if (decoder == null) {
            return false;
        }
        decoder.onDecoded(code);
        return true;
    }
}
