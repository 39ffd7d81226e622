package com.talvatia.pay.dialog.customkeyboard;

/**
 * What the keyboard types: AMT_INPUT an amount or count (digits, and a point where decimals are
 * allowed).
 */
public enum SceneType {
    AMT_INPUT
}
