package com.talvatia.pay.saas.message;

import com.talvatia.pay.baselibrary.Messaage.BaseMessage;

/**
 * Event 1002: the card reader read a member card's number.
 */
public class ReadCardMessage extends BaseMessage {
    public static final int WHAT = 1002;
    public String cardNo;

    public ReadCardMessage(String cardNo) {
        super(WHAT);
        this.cardNo = cardNo;
    }
}
