/*
 * Carries the modes a device supports, the currently chosen mode, and a nested DetailModeInfo with
 * four string settings. Nothing checks that mode appears in modes. detail stays null until
 * setDetail is called, so callers must check it before reading its values.
 */
package com.mm.android.mobilecommon.entity;

import java.util.List;

public class PerformanceModeInfo extends DataInfo {

    private List<String> modes;  //当前设备支持的模式

    private String mode;

    private DetailModeInfo detail;

    public DetailModeInfo getDetail() {
        return detail;
    }

    public String getMode() {
        return mode;
    }

    public List<String> getModes() {
        return modes;
    }

    public void setDetail(DetailModeInfo detail) {
        this.detail = detail;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setModes(List<String> modes) {
        this.modes = modes;
    }

    /**
     * Extends DataInfo on its own, apart from the outer class. All four settings are Strings with
     * no parsing or range check here, so callers convert them as needed.
     */
    public static class DetailModeInfo extends DataInfo {

        /**
         * Like the other three fields, it is null until set.
         */
        private String resolution;
        private String pirInerval;
        private String pirRecoed;
        private String linkWhiteLight;

        public String getLinkWhiteLight() {
            return linkWhiteLight;
        }

        public String getPirInerval() {
            return pirInerval;
        }

        public String getPirRecoed() {
            return pirRecoed;
        }

        public String getResolution() {
            return resolution;
        }

        public void setLinkWhiteLight(String linkWhiteLight) {
            this.linkWhiteLight = linkWhiteLight;
        }

        public void setPirInerval(String pirInerval) {
            this.pirInerval = pirInerval;
        }

        public void setPirRecoed(String pirRecoed) {
            this.pirRecoed = pirRecoed;
        }

        public void setResolution(String resolution) {
            this.resolution = resolution;
        }
    }
}
