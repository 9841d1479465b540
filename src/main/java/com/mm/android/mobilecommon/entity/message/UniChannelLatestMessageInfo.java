/*
 * Summarises one device child's latest message: its ids, name, pictures, latest type, unread
 * count, remarks and linkage flag. The child kind is stored as an int ordinal of ChildType and is
 * part of the identifier that getUuid builds with the device and child ids. All other members only
 * store and return values.
 */
package com.mm.android.mobilecommon.entity.message;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备的最新信息
 */
public class UniChannelLatestMessageInfo extends UniMessageInfo {


    /**
     * Fixed so that serialized forms stay compatible as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 设备序列号
     */
    private String mDeviceId;

    /**
     * 通道号
     */
    private String mChildId;

    /**
     * 通道名称
     */
    private String mName;

    /**
     * 消息的图片URL
     */
    private List<String> mPicurlArray = new ArrayList<>();

    /**
     * 最新一条消息的消息类型
     */
    private String mAlarmMessageType;

    /**
     * 未读消息数量
     */
    private int mUnReadCount;

    /**
     * AP类型
     */
    private String mApType;

    /**
     * 备注信息
     */
    private String mRemark;

    /**
     * 是否有联动
     */
    private boolean hasLinkage;

    /**
     * 子设备的类型
     */
    private int childType = ChildType.Channel.ordinal();

    public String getAlarmMessageType() {
        return mAlarmMessageType;
    }

    public String getApType() {
        return mApType;
    }

    public String getChildId() {
        return mChildId;
    }

    /**
     * Holds a ChildType ordinal: Channel (0) unless set, and setChildType accepts any int without
     * a range check.
     */
    public int getChildType() {
        return childType;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public String getName() {
        return mName;
    }

    /**
     * Returns the live list, so changes made through it change this object.
     */
    public List<String> getPicurlArray() {
        return mPicurlArray;
    }

    public String getRemark() {
        return mRemark;
    }

    public int getUnReadCount() {
        return mUnReadCount;
    }

    /**
     * Joins the three parts with "$"; for example, device "SN1", child "3" and type Channel give
     * "SN1$3$0", and null ids appear as "null".
     */
    @Override
    public String getUuid() {
        return mDeviceId + "$" + mChildId + "$" + childType;
    }

    public boolean isHasLinkage() {
        return hasLinkage;
    }

    public void setAlarmMessageType(String alarmMessageType) {
        this.mAlarmMessageType = alarmMessageType;
    }

    public void setApType(String apType) {
        this.mApType = apType;
    }

    public void setChildId(String childId) {
        this.mChildId = childId;
    }

    public void setChildType(int childType) {
        this.childType = childType;
    }

    public void setDeviceId(String deviceId) {
        this.mDeviceId = deviceId;
    }

    public void setHasLinkage(boolean hasLinkage) {
        this.hasLinkage = hasLinkage;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setPicurlArray(List<String> picurlArray) {
        this.mPicurlArray = picurlArray;
    }

    public void setRemark(String remark) {
        this.mRemark = remark;
    }

    public void setUnReadCount(int unReadCount) {
        this.mUnReadCount = unReadCount;
    }

    @Override
    public String toString() {
        return "UniChannelLatestMessageInfo{" +
                "mDeviceId='" + mDeviceId + '\'' +
                ", mChildId='" + mChildId + '\'' +
                ", mName='" + mName + '\'' +
                ", mAlarmMessageType='" + mAlarmMessageType + '\'' +
                ", mUnReadCount=" + mUnReadCount +
                ", mApType='" + mApType + '\'' +
                ", mRemark='" + mRemark + '\'' +
                ", mPicurlArray=" + mPicurlArray +
                ", hasLinkage=" + hasLinkage +
                ", childType=" + childType +
                '}';
    }


    /**
     * Values are stored by ordinal, so reordering these constants changes the stored child types
     * and the identifiers built from them.
     */
    public enum ChildType {
        Channel, Ap, BoxChild
    }

}
