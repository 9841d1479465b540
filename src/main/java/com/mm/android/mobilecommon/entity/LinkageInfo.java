/*
 * Holds three doubles named horizontal, vertical and zoom, the device and channel ids of a link,
 * the previous ids, a current and a maximum count, and two flags. No method reads one field to
 * compute another. isExceed is stored as given rather than derived from mNum and mMaxNum, so
 * nothing here updates it when either count changes. Numbers default to 0, flags to false and ids
 * to null.
 */
package com.mm.android.mobilecommon.entity;

public class LinkageInfo extends DataInfo {

    /**
     * Like mVertical and mZoom, it reads 0.0 until set.
     */
    private double mHorizontal;
    private double mVertical;
    private double mZoom;
    private String mLinkDeviceId;
    private String mLinkChannelId;

    private int mNum;
    private int mMaxNum;

    /**
     * The only field without the m prefix; its accessors are getIsExceed and setIsExceed rather
     * than isExceed.
     */
    private boolean isExceed;

    private boolean mHasPreset;

    /**
     * Set on its own; calling setLinkDeviceId leaves this previous id untouched, and the same
     * holds for the channel pair.
     */
    private String mOldLinkDeviceId;
    private String mOldLinkChannelId;

    public double getHorizontal() {
        return mHorizontal;
    }

    public boolean getIsExceed() {
        return isExceed;
    }

    public String getLinkChannelId() {
        return mLinkChannelId;
    }

    public String getLinkDeviceId() {
        return mLinkDeviceId;
    }

    public int getMaxNum() {
        return mMaxNum;
    }

    public int getNum() {
        return mNum;
    }

    public String getOldLinkChannelId() {
        return mOldLinkChannelId;
    }

    public String getOldLinkDeviceId() {
        return mOldLinkDeviceId;
    }

    public double getVertical() {
        return mVertical;
    }

    public double getZoom() {
        return mZoom;
    }

    public boolean isHasPreset() {
        return mHasPreset;
    }

    public void setHasPreset(boolean hasPreset) {
        mHasPreset = hasPreset;
    }

    public void setHorizontal(double horizontal) {
        this.mHorizontal = horizontal;
    }

    public void setIsExceed(boolean isExceed) {
        this.isExceed = isExceed;
    }

    public void setLinkChannelId(String linkChannelId) {
        mLinkChannelId = linkChannelId;
    }

    public void setLinkDeviceId(String linkDeviceId) {
        mLinkDeviceId = linkDeviceId;
    }

    public void setMaxNum(int maxNum) {
        mMaxNum = maxNum;
    }

    public void setNum(int num) {
        mNum = num;
    }

    public void setOldLinkChannelId(String oldLinkChannelId) {
        mOldLinkChannelId = oldLinkChannelId;
    }

    public void setOldLinkDeviceId(String oldLinkDeviceId) {
        mOldLinkDeviceId = oldLinkDeviceId;
    }

    public void setVertical(double vertical) {
        this.mVertical = vertical;
    }

    public void setZoom(double zoom) {
        this.mZoom = zoom;
    }

}
