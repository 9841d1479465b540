/*
 * Serializable record of a device's serial, current software version, build date and status, and
 * of an available upgrade's version, build date, description and URL. The two build dates arrive
 * as strings and are parsed by TimeUtils with BUILD_FORMAT inside their setters. Callers therefore
 * set text but read back Date objects, while every other field is stored exactly as given.
 */
package com.mm.android.logic.params;

import com.mm.android.logic.utility.TimeUtils;

import java.io.Serializable;
import java.util.Date;

public class DeviceVersion implements Serializable {
    /**
     * Pattern passed to TimeUtils by both setSoftBuild and setUpgradeBuild, so both dates must be
     * written in this layout.
     */
    public static final String BUILD_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final long serialVersionUID = 1;
    private String mDeviceSN;
    private String mSWVersion;
    private Date mSoftBuild;
    private String mStatues;
    private Date mUpgradeBuild;
    private String mUpgradeDescription;
    private String mUpgradeUrl;
    private String mUpgradeVersion;

    public String getDeviceSN() {
        return this.mDeviceSN;
    }

    public String getSWVersion() {
        return this.mSWVersion;
    }

    public Date getSoftBuild() {
        return this.mSoftBuild;
    }

    public String getStatues() {
        return this.mStatues;
    }

    public Date getUpgradeBuild() {
        return this.mUpgradeBuild;
    }

    public String getUpgradeDescription() {
        return this.mUpgradeDescription;
    }

    public String getUpgradeUrl() {
        return this.mUpgradeUrl;
    }

    public String getUpgradeVersion() {
        return this.mUpgradeVersion;
    }

    public void setDeviceSN(String deviceSN) {
        this.mDeviceSN = deviceSN;
    }

    /**
     * Writes the same field as setSWVersion, so either setter changes what getSWVersion returns.
     */
    public void setSEVersion(String mSEVersion) {
        this.mSWVersion = mSEVersion;
    }

    public void setSWVersion(String mSWVersion) {
        this.mSWVersion = mSWVersion;
    }

    /**
     * Stores the parsed Date, not the string; getSoftBuild returns that parsed value.
     */
    public void setSoftBuild(String mSoftBuild) {
        this.mSoftBuild = TimeUtils.parseDateWithPattern(mSoftBuild, BUILD_FORMAT);
    }

    public void setStatues(String mStatues) {
        this.mStatues = mStatues;
    }

    public void setUpgradeBuild(String mUpgradeBuild) {
        // Parsed the same way as the software build date, so both use one text layout.
        this.mUpgradeBuild = TimeUtils.parseDateWithPattern(mUpgradeBuild, BUILD_FORMAT);
    }

    public void setUpgradeDescription(String mUpgradeDescription) {
        this.mUpgradeDescription = mUpgradeDescription;
    }

    public void setUpgradeUrl(String mUpgradeUrl) {
        this.mUpgradeUrl = mUpgradeUrl;
    }

    public void setUpgradeVersion(String mUpgradeVersion) {
        this.mUpgradeVersion = mUpgradeVersion;
    }
}
