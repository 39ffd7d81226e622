package com.talvatia.pay.dialog.customkeyboard;

/**
 * Where the quantity keyboard shows: POP at the bottom of the screen, POP_BUBBLE in its middle.
 */
public enum KeyBoardDialogType {
    POP,
    POP_BUBBLE
}
