/*
 * Holds the server's upgrade offer: version identifiers, download URL, checksum, notes and the
 * silent and forced upgrade flags, all with getters only. canUpgrate is the exception, with a
 * setter of its own.
 */
package com.talvatia.pay.saas.model;

import java.io.Serializable;

/**
 * The newest version of the app the server offers (DataManager.checkVersion).
 */
public class UpgradeAppVersionModel implements Serializable {
    private String version;
    private String versionName;
    private String versionUrl;
    /** MD5 of the APK. */
    private String checkCode;
    private String remark;
    private boolean silentUpgrade;
    private boolean forceUpgrade;
    /**
     * The only field with a setter, so code outside this class may change it after the server's
     * answer is read.
     */
    private boolean canUpgrate;

    public String getVersion() {
        return version;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionUrl() {
        return versionUrl;
    }

    public String getCheckCode() {
        return checkCode;
    }

    public String getRemark() {
        return remark;
    }

    public boolean isSilentUpgrade() {
        return silentUpgrade;
    }

    public boolean isForceUpgrade() {
        return forceUpgrade;
    }

    public boolean getCanUpgrate() {
        return canUpgrate;
    }

    public void setCanUpgrate(boolean canUpgrate) {
        this.canUpgrate = canUpgrate;
    }
}
