/*
 * Stores a country string and a mount-mode string, with three constants naming mode values.
 * setMountMode accepts any string, so nothing ties the field to those constants.
 */
package com.mm.android.mobilecommon.entity;

public class InstallLocationInfo extends DataInfo {
    public static final String UNKNOWN_MODE = "Unknown";
    public static final String INDOOR_MODE = "Indoor";
    public static final String OUTDOOR_MODE = "Outdoor";

    private String country;
    private String mountMode;

    public String getCountry() {
        return country;
    }

    public String getMountMode() {
        return mountMode;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setMountMode(String mountMode) {
        this.mountMode = mountMode;
    }

    /**
     * Quotes country but not mountMode; a null field prints as the text null.
     */
    @Override
    public String toString() {
        return "InstallLocationInfo{" + "country='" + country + '\'' + ", mountMode=" + mountMode + '}';
    }
}
