package com.talvatia.pay.dialog.customkeyboard;

/**
 * How the number keyboard shows: as a bubble over the screen.
 */
public enum KeyBoardDialogType {
    POP_BUBBLE
}
