package com.talvatia.pay.saas.data;

/**
 * The files the server keeps for the app's start (settings read before or at login), by name.
 */
public class SPData {

    /**
     * Loads the file (obj: its JSON text).
     */
    public void loadLoginShow(String fileName, OnDataListener<String> listener) {
        DataManager.getInstance().loadLoginShow(fileName, listener);
    }
}
