/*
 * Holds firmware or app upgrade details: a status code, current and target versions, a
 * description, a download URL, an upgradeable flag and forced-upgrade info. It has getters,
 * setters and a toString.
 */
package com.mm.android.mobilecommon.entity.things;

import com.mm.android.mobilecommon.entity.DataInfo;

public class UpgradeInfo extends DataInfo {

    /**
     * A bare int code. This class defines no constants for its values and checks no range.
     */
    private int     status;
    private String  currentVersion;
    private String  upgradeVersion;
    private String  upgradeDescription;
    private String  upgradeUrl;
    /**
     * Stored on its own and not derived from comparing currentVersion with upgradeVersion.
     */
    private boolean canBeUpgrade;
    /**
     * A string rather than a boolean, so callers must compare its text to decide whether the
     * upgrade is forced.
     */
    private String  isAppForced;
    private String  appForcedDecs;

    public String getAppForcedDecs() {
        return this.appForcedDecs;
    }

    public String getCurrentVersion() {
        return this.currentVersion;
    }

    public String getIsAppForced() {
        return this.isAppForced;
    }

    public int getStatus() {
        return this.status;
    }

    public String getUpgradeDescription() {
        return this.upgradeDescription;
    }

    public String getUpgradeUrl() {
        return this.upgradeUrl;
    }

    public String getUpgradeVersion() {
        return this.upgradeVersion;
    }

    public boolean isCanBeUpgrade() {
        return this.canBeUpgrade;
    }

    public void setAppForcedDecs(String appForcedDecs) {
        this.appForcedDecs = appForcedDecs;
    }

    public void setCanBeUpgrade(boolean canBeUpgrade) {
        this.canBeUpgrade = canBeUpgrade;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public void setIsAppForced(String isAppForced) {
        this.isAppForced = isAppForced;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUpgradeDescription(String upgradeDescription) {
        this.upgradeDescription = upgradeDescription;
    }

    public void setUpgradeUrl(String upgradeUrl) {
        this.upgradeUrl = upgradeUrl;
    }

    public void setUpgradeVersion(String upgradeVersion) {
        this.upgradeVersion = upgradeVersion;
    }

    /**
     * String fields are wrapped in single quotes, while status and canBeUpgrade are printed bare.
     * A null string field prints as 'null'.
     */
    public String toString() {
        return "UpgradeInfo{status=" + this.status + ", currentVersion='" + this.currentVersion + '\'' + ", upgradeVersion='" + this.upgradeVersion + '\'' + ", upgradeDescription='" + this.upgradeDescription + '\'' + ", upgradeUrl='" + this.upgradeUrl + '\'' + ", canBeUpgrade=" + this.canBeUpgrade + ", isAppForced='" + this.isAppForced + '\'' + ", appForcedDecs='" + this.appForcedDecs + '\'' + '}';
    }
}
