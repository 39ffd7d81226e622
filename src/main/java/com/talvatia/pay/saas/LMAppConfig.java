package com.talvatia.pay.saas;

/**
 * App-wide settings of this build and of the running device.
 * (Shared class: only the members the HTTP layer reads are here so far.)
 */
public class LMAppConfig {

    /** The terminal's serial number, sent with every call. */
    public static String appSn = "";

    /** The key the backend issued to this terminal (DataManager.getKey / getKeyNoCheck). */
    public static String signKey = "";
}
