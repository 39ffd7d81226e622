package com.talvatia.pay.dialog.customkeyboard;

/**
 * How the number keyboard shows: POP rises from the bottom of the screen.
 */
public enum KeyBoardDialogType {
    POP
}
