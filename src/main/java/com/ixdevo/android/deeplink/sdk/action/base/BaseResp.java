package com.ixdevo.android.deeplink.sdk.action.base;

/**
 * The POS app's answer to a request: its result code, message and data (a JSON text), as the
 * result intent's content carries them.
 */
public abstract class BaseResp {
    private String code;
    private String msg;
    private String data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
