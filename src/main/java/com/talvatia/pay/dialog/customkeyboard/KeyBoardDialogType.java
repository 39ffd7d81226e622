package com.talvatia.pay.dialog.customkeyboard;

/**
 * How the number keyboard shows: POP rises from the bottom of the screen, POP_BUBBLE floats over
 * the field it types into.
 */
public enum KeyBoardDialogType {
    POP,
    POP_BUBBLE
}
