package com.talvatia.pay.saas.model;

import java.io.Serializable;

/**
 * Base of the models the app keeps by id; serializable, so a model can travel in an Intent.
 */
public abstract class DBBaseModel implements Serializable {
    public abstract long getId();
}
