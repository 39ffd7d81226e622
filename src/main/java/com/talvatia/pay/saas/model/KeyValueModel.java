package com.talvatia.pay.saas.model;

import java.io.Serializable;

/**
 * One choice of a pick list (SelectFragment): the text shown (key) and what it stands for (value).
 */
public class KeyValueModel implements Serializable {
    private String key;
    private Object value;

    public KeyValueModel() {
    }

    public KeyValueModel(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    public void setKeyAndValue(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
