/*
 * Holds the advert on/off switch and the advert switch interval, each stored by a plain setter
 * with no checks.
 */
package com.talvatia.pay.saas.config.model;

/**
 * Other settings ("006"): the customer-screen adverts.
 */
public class ExtraSetConfig {
    private boolean enableAd;
    private int adSwitchTime;

    public void setEnableAd(boolean enableAd) {
        this.enableAd = enableAd;
    }

    public void setAdSwitchTime(int adSwitchTime) {
        this.adSwitchTime = adSwitchTime;
    }
}
