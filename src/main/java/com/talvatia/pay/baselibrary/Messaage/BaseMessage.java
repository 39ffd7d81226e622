package com.talvatia.pay.baselibrary.Messaage;

/**
 * An app event on the EventBus, told apart by its number.
 */
public class BaseMessage {
    public int what;

    public BaseMessage(int what) {
        this.what = what;
    }
}
