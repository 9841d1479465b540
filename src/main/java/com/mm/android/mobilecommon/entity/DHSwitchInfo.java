package com.mm.android.mobilecommon.entity;

/**
 * One on/off switch of a channel (for example smart display or track-and-follow) and its state.
 */
public class DHSwitchInfo extends DataInfo {
    private String type;
    private boolean enable;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
