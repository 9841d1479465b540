/*
 * Describes one charge service for a device channel as string fields set one by one, with three
 * nested annotation types used only to hold string constants. strategyStatus starts as
 * StatusName.NOT_EXIST and invalidTime as an empty string, so both stay non-null until a setter
 * stores null; the other fields start null. isForeverFree is the one derived value. It reads
 * strategyType, which has a setter but no getter.
 */
package com.mm.android.mobilecommon.entity.service;

import com.mm.android.mobilecommon.entity.DataInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ChargeServiceDetailInfo extends DataInfo{

    String channelId;
    String chargeId;
    String chargeName;
    String chargeProfile;
    String chargeType;
    String chargeUrl;
    String deviceId;
    String picUrl;
    /**
     * The default "notExist" stands until setStrategyStatus is called, so a fresh object reports a
     * status value rather than null.
     */
    String strategyStatus = StatusName.NOT_EXIST;
    String strategyType;
    String invalidTime = "";
    public ChargeServiceDetailInfo() {
        super();
    }
    public String getChannelId() {
        return this.channelId;
    }
    public String getChargeId() {
        return this.chargeId;
    }
    public String getChargeName() {
        return this.chargeName;
    }
    public String getChargeProfile() {
        return this.chargeProfile;
    }
    public String getChargeType() {
        return this.chargeType;
    }
    public String getChargeUrl() {
        return this.chargeUrl;
    }
    public String getDeviceId() {
        return this.deviceId;
    }
    public String getInvalidTime() {
        return this.invalidTime;
    }
    public String getPicUrl() {
        return this.picUrl;
    }
    public String getStrategyStatus() {
        return this.strategyStatus;
    }
    /**
     * Calls equals on the constant, so a null strategyType gives false instead of throwing. Only
     * "foreverFree" gives true; "normalFree" and "charge" do not.
     */
    public boolean isForeverFree() {
        return ChargeTypeName.FOREVER_FREE.equals(this.strategyType);
    }
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
    public void setChargeId(String chargeId) {
        this.chargeId = chargeId;
    }
    public void setChargeName(String chargeName) {
        this.chargeName = chargeName;
    }
    public void setChargeProfile(String chargeProfile) {
        this.chargeProfile = chargeProfile;
    }
    public void setChargeType(String chargeType) {
        this.chargeType = chargeType;
    }
    public void setChargeUrl(String chargeUrl) {
        this.chargeUrl = chargeUrl;
    }
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
    public void setInvalidTime(String invalidTime) {
        this.invalidTime = invalidTime;
    }
    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
    public void setStrategyStatus(String strategyStatus) {
        this.strategyStatus = strategyStatus;
    }
    public void setStrategyType(String strategyType) {
        this.strategyType = strategyType;
    }
    @Override
    public String toString() {
        // Lists the fields one per line, each after a "--" prefix except the first, and leaves out
        // chargeId and chargeName.
        return "mDeviceID = " + this.deviceId + "\n--mChannelId = " + this.channelId + "\n--chargeType = " + this.chargeType
                + "\n--chargeProfile = " + this.chargeProfile + "\n--chargeUrl = " + this.chargeUrl + "\n--picUrl = " + this.picUrl
                + "\n--strategyStatus = " + this.strategyStatus + "\n--strategyType = " + this.strategyType + "\n--invalidTime = " + this.invalidTime;
    }

    /**
     * With SOURCE retention the annotation itself is dropped at compile time, but its String
     * fields are implicitly public static final constants and remain usable as
     * ChargeTypeName.CHARGE and so on.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ChargeTypeName {
        String CHARGE = "charge";
        String FOREVER_FREE = "foreverFree";
        String NORMAL_FREE = "normalFree";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface StrategyName {
        String TIME_PHOTO_STRATEGY = "timePhotoStrategy";
        String HUMAN_ALARM_STRATEGY = "humanAlarmStrategy";
        String ERROR_TYPE = "errorType";// 非付费类型
        String NONE_TYPE = "noneType";// 没有配置对应策略
        String CLOUD_STORAGE_STRATEGY = "cloudStorageStrategy";
        String PHONE_ALARM_STRATEGY = "phoneAlarmStrategy";
        String DEVICE_SHARE_STRATEGY = "deviceShareStrategy";
        String AP_SHARE_STRATEGY = "apShareStrategy";
        String REALTIME_WINDOW_STRATEGY = "realtimeWindowStrategy";
    }

    /**
     * Values for strategyStatus; NOT_EXIST is that field's default.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface StatusName {
        String NOT_EXIST = "notExist";
        String USING = "using";
        String SOON_EXPIRE = "soonExpire";
        String EXPIRED = "expired";
    }
}
