package com.talvatia.pay.device.command;

import com.talvatia.pay.device.constants.DeviceConnectType;

import java.util.List;

/**
 * ESC/POS helpers for receipt printers.
 */
public class ESCTicketHelps {
    private static final byte DLE = 0x10, EOT = 0x04;

    /**
     * The real-time status queries DLE EOT n for n = 1 (printer), 2 (offline cause), 3 (error
     * cause) and 4 (roll paper sensor). A network printer answers each with one byte, so the reply
     * is four bytes in that order. Only network printers are handled here.
     */
    public static byte[] getTicketStateCmd(int connectType) {
        if (connectType != DeviceConnectType.NETWORK) {
            throw new IllegalArgumentException("no status query for connect type " + connectType);
        }
        return new byte[]{DLE, EOT, 1, DLE, EOT, 2, DLE, EOT, 3, DLE, EOT, 4};
    }

    /**
     * True when the four-byte reply to getTicketStateCmd says the roll paper has run out (bits 5
     * and 6 of the paper sensor byte). A shorter reply, from a printer that did not answer, says
     * nothing about the paper and gives false.
     */
    public static boolean isPaperOut(List<Byte> state) {
        return state != null && state.size() == 4 && (state.get(3) & 0x60) != 0;
    }
}
