/*
 * Holds identity fields for a device and one of its channels: ids, UUIDs and a name, all as
 * strings, plus five status flags and an int maximum. The class has only getters and setters, with
 * no logic or cross-field checks. Flags such as mIsLinkage, mIsLinkageMax and mIsCurrentIndex are
 * therefore only as consistent as the code that sets them. Booleans default to false, strings to
 * null and mMaxNum to 0.
 */
package com.mm.android.mobilecommon.entity;

public class LinkageDeviceInfo extends DataInfo {
    private String mDeviceId;
    private String mDeviceUuid;
    /**
     * The channel id is a String here, unlike the int channelId in GuardPlanInfo.
     */
    private String mChannelId;
    private String mChannelUUid;
    private String mName;
    private boolean mIsOnLine;
    private boolean mIsEnable;
    private boolean mIsPTZ;
    private boolean mIsLinkage;
    /**
     * 当前设备是否为最大联动设备
     */
    private boolean mIsLinkageMax;
    /**
     * Defaults to 0 when never set; no code here compares it with any count or with mIsLinkageMax.
     */
    private int mMaxNum;
    /**
     * False by default; nothing here clears it on other instances when one is set to true.
     */
    private boolean mIsCurrentIndex;

    public String getChannelId() {
        return mChannelId;
    }

    public String getChannelUUid() {
        return mChannelUUid;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public String getDeviceUuid() {
        return mDeviceUuid;
    }

    public int getMaxNum() {
        return mMaxNum;
    }

    public String getName() {
        return mName;
    }

    public boolean isCurrentIndex() {
        return mIsCurrentIndex;
    }

    public boolean isEnable() {
        return mIsEnable;
    }

    public boolean isLinkage() {
        return mIsLinkage;
    }

    public boolean isLinkageMax() {
        return mIsLinkageMax;
    }

    public boolean isOnLine() {
        return mIsOnLine;
    }

    public boolean isPTZ() {
        return mIsPTZ;
    }

    public void setChannelId(String channelId) {
        mChannelId = channelId;
    }

    public void setChannelUUid(String channelUUid) {
        mChannelUUid = channelUUid;
    }

    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    public void setDeviceUuid(String deviceUuid) {
        mDeviceUuid = deviceUuid;
    }

    /**
     * Boolean setters are named setIsX while getters are isX, so a value stored with
     * setIsCurrentIndex(true) is read back through isCurrentIndex().
     */
    public void setIsCurrentIndex(boolean isCurrentIndex) {
        mIsCurrentIndex = isCurrentIndex;
    }

    public void setIsEnable(boolean isEnable) {
        mIsEnable = isEnable;
    }

    public void setIsLinkage(boolean isLinkage) {
        mIsLinkage = isLinkage;
    }

    public void setIsLinkageMax(boolean isLinkageMax) {
        mIsLinkageMax = isLinkageMax;
    }

    public void setIsOnLine(boolean isOnLine) {
        mIsOnLine = isOnLine;
    }

    public void setIsPTZ(boolean isPTZ) {
        mIsPTZ = isPTZ;
    }

    public void setMaxNum(int maxNum) {
        mMaxNum = maxNum;
    }

    public void setName(String name) {
        this.mName = name;
    }
}
