package com.talvatia.pay.saas.config.netmodel;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The system configuration the server holds for the app (DataManager.loadSystemConfig): its
 * version, and the items by name. configs is empty when the app's version is already current.
 */
public class NetConfigModel implements Serializable {
    private String versionId;
    private Map<String, String> configs = new LinkedHashMap<>();

    public String getVersionId() {
        return versionId;
    }

    public Map<String, String> getConfigs() {
        return configs == null ? new LinkedHashMap<>() : configs;
    }
}
