/*
 * Maps the JSON keys bellId and bellName onto the bellSN and bellName fields through Gson
 * annotations, and adds a doorbellId. The two bell getters turn null into an empty string, while
 * getDoorbellId returns null as it is.
 */
package com.mm.android.mobilecommon.entity;

import com.google.gson.annotations.SerializedName;

public class RelateChimeInfo extends DataInfo {

    public String getBellSN() {
        return bellSN == null ? "" : bellSN;
    }

    /**
     * Gson reads and writes this field under the key bellId, so a JSON key named bellSN is not
     * mapped to it.
     */
    @SerializedName(value = "bellId")
    private String bellSN;

    @SerializedName(value = "bellName")
    private String bellName;

    private String doorbellId;

    public String getBellName() {
        return bellName == null ? "" : bellName;
    }

    public void setBellName(String bellName) {
        this.bellName = bellName;
    }

    public String getDoorbellId() {
        return doorbellId;
    }

    public void setBellSN(String bellSN) {
        this.bellSN = bellSN;
    }

    public void setDoorbellId(String doorbellId) {
        this.doorbellId = doorbellId;
    }
}
