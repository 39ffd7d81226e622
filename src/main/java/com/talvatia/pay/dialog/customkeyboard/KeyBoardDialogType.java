package com.talvatia.pay.dialog.customkeyboard;

/**
 * How the keyboard shows: POP_BUBBLE drops down from the field it types into.
 */
public enum KeyBoardDialogType {
    POP_BUBBLE
}
