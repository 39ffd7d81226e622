package com.talvatia.pay.saas.config.model;

/**
 * Device settings ("005"): its entries are kept in the device preferences, not in this model.
 */
public class DeviceConfig {
}
