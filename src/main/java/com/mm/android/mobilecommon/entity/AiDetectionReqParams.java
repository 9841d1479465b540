/*
 * Carries AI detection request parameters as three string lists: args, region and sensitivity.
 * Each list is set and read as a whole. The setters keep the caller's list rather than a copy, and
 * all three are null until set.
 */
package com.mm.android.mobilecommon.entity;

import java.util.List;

public class AiDetectionReqParams extends DataInfo {

    private List<String> args;
    private List<String> region;
    private List<String> sensitivity;

    public List<String> getArgs() {
        return args;
    }

    public List<String> getRegion() {
        return region;
    }

    public List<String> getSensitivity() {
        return sensitivity;
    }

    public void setArgs(List<String> args) {
        this.args = args;
    }

    public void setRegion(List<String> region) {
        this.region = region;
    }

    public void setSensitivity(List<String> sensitivity) {
        this.sensitivity = sensitivity;
    }
}
