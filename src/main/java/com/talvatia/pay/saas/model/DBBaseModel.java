package com.talvatia.pay.saas.model;

import java.io.Serializable;

/**
 * Base of the models the app keeps on the device: the record's id, and the step that fills a
 * model from the JSON it was given. A model overrides what it has.
 */
public abstract class DBBaseModel implements Serializable {

    public long getId() {
        return 0;
    }

    public void parseWithJSON() {
    }
}
