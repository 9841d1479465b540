/*
 * Item state that bundles a CFG_MOTION_INFO configuration object with separate level, region,
 * threshold, name and channel values. The int and String fields are independent of motionInfo:
 * setting one of them does not write into motionInfo, and replacing motionInfo does not update
 * them. Whoever builds or saves this state has to keep both sides in step.
 */
package com.mm.android.ralbera.devicemanager.model;

import com.company.NetSDK.CFG_MOTION_INFO;

public class MotionConfigState extends BaseState {
    private CFG_MOTION_INFO motionInfo;
    private int level;
    private int region;
    private int threshold;
    private String name;
    private int channel;
    
    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public CFG_MOTION_INFO getMotionInfo() {
        return motionInfo;
    }

    public int getChannel() {
        return channel;
    }

    public int getRegion() {
        return region;
    }

    public int getThreshold() {
        return threshold;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMotionInfo(CFG_MOTION_INFO motionInfo) {
        this.motionInfo = motionInfo;
    }
    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setRegion(int region) {
        this.region = region;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }
}
