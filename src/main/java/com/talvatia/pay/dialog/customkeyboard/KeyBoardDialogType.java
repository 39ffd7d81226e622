package com.talvatia.pay.dialog.customkeyboard;

/**
 * How the number keyboard shows: a plain pop-up, or a bubble pop-up.
 */
public enum KeyBoardDialogType {
    POP,
    POP_BUBBLE
}
