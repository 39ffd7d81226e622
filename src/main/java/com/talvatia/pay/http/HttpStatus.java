package com.talvatia.pay.http;

/**
 * The answer of one server call: success, the server's code and message, and obj, the data the
 * caller reads (a model, a list, a text, or the raw JSON the HTTP layer received).
 */
public class HttpStatus<T> {

    /** The code the server answers when a call succeeds. */
    public static final String SUCCESS_CODE = "000000";
    /** The code of a call that did not reach the server or got no readable answer. */
    public static final String NET_ERROR_CODE = "-1";

    public boolean success;
    public String code;
    public String msg;
    public T obj;
    private boolean timeOut;

    public HttpStatus() {
    }

    public HttpStatus(String code, boolean success, String msg) {
        this.code = code;
        this.success = success;
        this.msg = msg;
    }

    /**
     * A failed answer with the server's code and message.
     */
    public HttpStatus(String code, String msg) {
        this(code, false, msg);
    }

    public static <T> HttpStatus<T> newErrorState(String msg) {
        return new HttpStatus<>(NET_ERROR_CODE, msg);
    }

    public boolean isTimeOut() {
        return timeOut;
    }

    public void setTimeOut(boolean timeOut) {
        this.timeOut = timeOut;
    }

    @Override
    public String toString() {
        return "HttpStatus{success=" + success + ", code='" + code + "', msg='" + msg + "', obj=" + obj + "}";
    }
}
