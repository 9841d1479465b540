/*
 * Plain data holder for a detection setting: mode and dejitter as strings plus Region and
 * Sensitivity objects, each with a getter and setter that store values unchanged.
 */
package com.mm.android.mobilecommon.entity;

public class AiDetectionInfo extends DataInfo {
    private String mode;
    /**
     * Held as a String here, while the Dejitter class keeps human and car values as ints.
     */
    private String dejitter;
    private Region region;
    private Sensitivity sensitivity;

    public String getDejitter() {
        return dejitter;
    }

    public String getMode() {
        return mode;
    }

    public Region getRegion() {
        return region;
    }

    public Sensitivity getSensitivity() {
        return sensitivity;
    }

    public void setDejitter(String dejitter) {
        this.dejitter = dejitter;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setRegion(Region region) {
        this.region = region;
    }

    public void setSensitivity(Sensitivity sensitivity) {
        this.sensitivity = sensitivity;
    }
}
