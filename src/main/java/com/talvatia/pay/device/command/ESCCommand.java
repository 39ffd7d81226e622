package com.talvatia.pay.device.command;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * An ESC/POS command list for a receipt printer, built in print order. Text is encoded in GBK, the
 * code page of Chinese receipt printers. getSize is the byte length of one pass over the list,
 * which is what WriteUtils sizes its buffer from.
 */
public class ESCCommand {
    private static final int ESC = 0x1B, GS = 0x1D, LF = 0x0A;
    private static final Charset GBK = Charset.forName("GBK");

    private final List<byte[]> commands = new ArrayList<>();
    private int size;

    private ESCCommand add(byte[] bytes) {
        commands.add(bytes);
        size += bytes.length;
        return this;
    }

    private ESCCommand add(int... codes) {
        byte[] bytes = new byte[codes.length];
        for (int i = 0; i < codes.length; i++) {
            bytes[i] = (byte) codes[i];
        }
        return add(bytes);
    }

    /**
     * ESC @: clears the print buffer and resets the modes to their power-on values.
     */
    public ESCCommand addInitializePrinter() {
        return add(ESC, '@');
    }

    public ESCCommand addText(String text) {
        return add(text.getBytes(GBK));
    }

    /**
     * LF: prints the buffer and feeds one line.
     */
    public ESCCommand addPrintAndLineFeed() {
        return add(LF);
    }

    /**
     * GS V 66 0: feeds the paper to the cutter and cuts it.
     */
    public ESCCommand addCutPaper() {
        return add(GS, 'V', 66, 0);
    }

    /**
     * Bytes already in ESC/POS form, as they are (a stored ticket read back).
     */
    public ESCCommand addCommand(byte[] bytes) {
        return add(bytes);
    }

    public List<byte[]> getCommands() {
        return commands;
    }

    public int getSize() {
        return size;
    }
}
