package com.talvatia.pay.saas.message;

import com.talvatia.pay.baselibrary.Messaage.BaseMessage;

/**
 * Event with a yes/no answer, told apart by its number (20: the shop's data was synced).
 */
public class BooleanMessage extends BaseMessage {
    public boolean value;

    public BooleanMessage(int what, boolean value) {
        super(what);
        this.value = value;
    }
}
