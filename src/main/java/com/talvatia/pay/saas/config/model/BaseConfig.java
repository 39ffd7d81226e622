package com.talvatia.pay.saas.config.model;

/**
 * Base of the settings models that load and save themselves.
 */
public abstract class BaseConfig {

    protected abstract void loadConfig();

    protected abstract void saveCofnig();
}
