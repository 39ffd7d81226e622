package com.talvatia.pay.saas.model;

import java.io.Serializable;

/**
 * Base of the models the app keeps and rebuilds from the server's JSON: an id, and a parse step
 * that fills the derived fields once the plain fields are set.
 */
public abstract class DBBaseModel implements Serializable {

    public abstract long getId();

    /**
     * Builds the fields that are not read as they stand (lists, display rows, formatted times).
     */
    public void parseWithJSON() {
    }
}
