package com.talvatia.pay.saas.config;

/**
 * The business switches of the logged-in shop, set at login, and the settings' kinds.
 */
public class SettingConst {
    public static boolean isPad = false;
    /** A table-service (desk) business. */
    public static boolean isHeavyBusi = false;
    public static boolean isBarBusi = false;
    public static boolean isNewGasBusi = false;
    public static boolean isGasBusi = false;
    public static boolean isRetailApp = false;
    public static String moneySymbol = "¥";

    /** States of a settings upload. */
    public interface UploadState {
    }

    /** The kinds of settings. */
    public interface SystemConfigType {
    }
}
