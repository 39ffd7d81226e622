package com.talvatia.pay.saas.message;

import com.talvatia.pay.baselibrary.Messaage.BaseMessage;

/**
 * Event 48: a member changed (a recharge); content is what the member is found by (phone or
 * card number).
 */
public class VipUpdateMessage extends BaseMessage {
    public static final int WHAT = 48;
    public String content;

    public VipUpdateMessage(String content) {
        super(WHAT);
        this.content = content;
    }
}
