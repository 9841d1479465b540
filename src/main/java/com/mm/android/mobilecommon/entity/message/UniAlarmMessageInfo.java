/*
 * Models one alarm message: device and channel ids, picture URLs, a type string and descriptive
 * fields, with plain getters and setters. The type string is turned into a display category on
 * demand through the static covert2DisplayType, which toString also calls. clone copies the
 * picture list so that a copy can change it on its own, while equals looks only at the inherited
 * id and hashCode looks at six other fields.
 */
package com.mm.android.mobilecommon.entity.message;


import java.util.ArrayList;
import java.util.List;

public class UniAlarmMessageInfo extends UniMessageInfo {

    /**
     * Public and not written anywhere in this class; it is separate from
     * getAlarmMessageTypeForDisplay, which recomputes the category from the type string, and
     * toString prints both.
     */
    public int typeForDisplay;

    /**
     * Starts as an empty list, so getPicurlArray is non-null unless a caller passes null to the
     * setter.
     */
    private List<String> picurlArray = new ArrayList<>();

    private String deviceId;

    private String childId;

    private String childType;

    private String name;

    public String getChildType() {
        return childType;
    }

    public void setChildType(String childType) {
        this.childType = childType;
    }

    private String cName;

    private String mUniAlarmMessageType;

    private boolean mHasLinkage;

    private String mDescription;

    private int queryFlag;

    private String region;

    private long recordId;

    private String mRemark;

    private String extensionInfo;

    private long serverTime;

    private boolean isStopSosAlarm;

    private String subType;

    private String title;

    private String labelType;

    /**
     * Copies shallowly through super.clone, then gives the copy its own picture list. The cast
     * works only when the list is an ArrayList; with another List type, the exception is caught
     * and printed and the copy still shares the list. If super.clone itself throws, the method
     * returns null.
     */
    @Override
    public Object clone() {
        UniAlarmMessageInfo obj = null;
        try {
            obj = (UniAlarmMessageInfo) super.clone();
            if (this.picurlArray != null)
                obj.setPicurlArray((List<String>) ((ArrayList<String>) this.picurlArray).clone());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // An exact class match is required, so a UniAiFaceDetectMessageInfo never equals a plain
        // UniAlarmMessageInfo, even with the same id.
        if (getClass() != obj.getClass())
            return false;
        UniAlarmMessageInfo other = (UniAlarmMessageInfo) obj;
        // Only the inherited id is compared, with ==, and no other field is checked.
        if (other.getId() == getId())
            return true;
        return false;
    }

    public String getAlarmMessageType() {
        return mUniAlarmMessageType;
    }

    public String getChildId() {
        return childId;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getExtensionInfo() {
        return extensionInfo;
    }

    /**
     * A null label type comes back as "", so callers can use string methods without a null check.
     */
    public String getLabelType() {
        if (labelType == null)
            return "";
        return labelType;
    }

    public String getName() {
        return name;
    }

    public List<String> getPicurlArray() {
        return picurlArray;
    }

    public int getQueryFlag() {
        return queryFlag;
    }

    public long getRecordId() {
        return recordId;
    }

    public String getRegion() {
        return region;
    }

    public String getRemark() {
        return mRemark;
    }

    public long getServerTime() {
        return serverTime;
    }

    public String getSubType() {
        return subType;
    }

    public String getTitle() {
        return title;
    }

    public String getcName() {
        return cName;
    }

    public boolean hasLinkage() {
        return mHasLinkage;
    }

    /**
     * The match is a case-sensitive substring test: "alarm_mute" gives true, "Mute" gives false,
     * and a null subType gives false.
     */
    public boolean hasMute() {
        return subType != null && subType.contains("mute");
    }

    /**
     * Hashes child id, device id, type, linkage, name and picture list with multiplier 31;
     * booleans add 1231 or 1237, the values Boolean.hashCode uses. The id is not part of the hash.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((childId == null) ? 0 : childId.hashCode());
        result = prime * result + ((deviceId == null) ? 0 : deviceId.hashCode());
        result = prime * result + ((mUniAlarmMessageType == null) ? 0 : mUniAlarmMessageType.hashCode());
        result = prime * result + (mHasLinkage ? 1231 : 1237);
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + ((picurlArray == null) ? 0 : picurlArray.hashCode());
        return result;
    }

    public boolean isStopSosAlarm() {
        return isStopSosAlarm;
    }

    public void setAlarmMessageType(String alarmMessageType) {
        mUniAlarmMessageType = alarmMessageType;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setExtensionInfo(String extensionInfo) {
        this.extensionInfo = extensionInfo;
    }

    public void setHasLinkage(boolean linkage) {
        mHasLinkage = linkage;
    }

    public void setLabelType(String labelType) {
        this.labelType = labelType;
    }

    /**
     * The argument is discarded; no field stores it.
     */
    public void setLrecordStopTime(String lrecordStopTime) {
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Stores the caller's list as given, so later changes to that list show here; clone duplicates
     * it only when it is an ArrayList.
     */
    public void setPicurlArray(List<String> picurlArray) {
        this.picurlArray = picurlArray;
    }

    public void setQueryFlag(int queryFlag) {
        this.queryFlag = queryFlag;
    }

    public void setRecordId(long parseLong) {
        this.recordId = parseLong;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRemark(String remark) {
        this.mRemark = remark;
    }

    public void setServerTime(long time) {
        serverTime = time;
    }

    public void setStopSosAlarm(boolean isStopSosAlarm) {
        this.isStopSosAlarm = isStopSosAlarm;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }

    @Override
    public String toString() {
        return "UniAlarmMessageInfo{" +
                "picurlArray=" + picurlArray +
                ", deviceId='" + deviceId + '\'' +
                ", childId='" + childId + '\'' +
                ", childType='" + childType + '\'' +
                ", name='" + name + '\'' +
                ", cName='" + cName + '\'' +
                ", mUniAlarmMessageType='" + mUniAlarmMessageType + '\'' +
                ", mHasLinkage=" + mHasLinkage +
                ", mDescription='" + mDescription + '\'' +
                ", queryFlag=" + queryFlag +
                ", region='" + region + '\'' +
                ", recordId=" + recordId +
                ", mRemark='" + mRemark + '\'' +
                ", extensionInfo='" + extensionInfo + '\'' +
                ", serverTime=" + serverTime +
                ", isStopSosAlarm=" + isStopSosAlarm +
                ", subType='" + subType + '\'' +
                ", title='" + title + '\'' +
                ", labelType='" + labelType + '\'' +
                ", typeForDisplay='" + typeForDisplay + '\'' +
                ", alarmMessageTypeForDisplay='" + getAlarmMessageTypeForDisplay() + '\'' +
                '}';
    }

    /**
     * Computed anew on each call from the current type string, so changing it with
     * setAlarmMessageType changes the result at once.
     */
    public int getAlarmMessageTypeForDisplay() {
        return covert2DisplayType(mUniAlarmMessageType);
    }

    /**
     * Compares the string with each enum constant's name, ignoring case, and the first group that
     * matches picks the category from AlarmEventTypeConfig. Null or an unlisted name gives -1,
     * since equalsIgnoreCase(null) is false. For example, "AIHUMAN" gives humanType(),
     * "storageRecoverOk" gives storageNormal(), and "sosAlarm" gives -1.
     */
    public static int covert2DisplayType(String type) {
        int displayType = -1;

        // Motion, mobile detection and PIR share one category.
        if (UniAlarmMessageType.videoMotion.name().equalsIgnoreCase(type) ||
                UniAlarmMessageType.mobileDetect.name().equalsIgnoreCase(type) ||
                UniAlarmMessageType.alarmPIR.name().equalsIgnoreCase(type)) {
            displayType = AlarmEventTypeConfig.videoMotionType();
        } else if (UniAlarmMessageType.aiHuman.name().equalsIgnoreCase(type)
                || UniAlarmMessageType.aiPerLine.name().equalsIgnoreCase(type)
                || UniAlarmMessageType.aiPerArea.name().equalsIgnoreCase(type)
                || UniAlarmMessageType.human.name().equalsIgnoreCase(type)
                || UniAlarmMessageType.smdHuman.name().equalsIgnoreCase(type)) {
            displayType = AlarmEventTypeConfig.humanType();
        } else if (UniAlarmMessageType.aiCar.name().equalsIgnoreCase(type) ||
                UniAlarmMessageType.aiVehDetect.name().equalsIgnoreCase(type)
                || UniAlarmMessageType.aiVehLine.name().equalsIgnoreCase(type)
                || UniAlarmMessageType.aiVehArea.name().equalsIgnoreCase(type)
                || UniAlarmMessageType.smdVehicle.name().equalsIgnoreCase(type)) {
            displayType = AlarmEventTypeConfig.carType();
        } else if (UniAlarmMessageType.aiAFaceCompa.name().equalsIgnoreCase(type) ||
                UniAlarmMessageType.aiSFaceCompa.name().equalsIgnoreCase(type) ||
                UniAlarmMessageType.aiFaceDetect.name().equalsIgnoreCase(type)) {
            displayType = AlarmEventTypeConfig.faceCompareType();
        } else if (UniAlarmMessageType.aiStrangerFaceCompa.name().equalsIgnoreCase(type) ||
                UniAlarmMessageType.aiFriendFaceCompa.name().equalsIgnoreCase(type)) {
            displayType = AlarmEventTypeConfig.strangerFriendFaceCompareType();
        } else if (UniAlarmMessageType.abAlarmSound.name().equalsIgnoreCase(type)) {
            displayType = AlarmEventTypeConfig.abAlarmSound();
        } else if (UniAlarmMessageType.leftDetection.name().equalsIgnoreCase(type)) {
            displayType = AlarmEventTypeConfig.leftDetection();
        } else if (UniAlarmMessageType.goodsMove.name().equalsIgnoreCase(type)) {
            displayType = AlarmEventTypeConfig.goodsMove();
        } else if (UniAlarmMessageType.callBellEvent.name().equalsIgnoreCase(type) ||
                UniAlarmMessageType.callNoAnswered.name().equalsIgnoreCase(type)
                || UniAlarmMessageType.callEvent.name().equalsIgnoreCase(type)) {
            displayType = AlarmEventTypeConfig.callBellType();
        } else if (UniAlarmMessageType.magnetomerAlarm.name().equalsIgnoreCase(type)) {
            displayType = AlarmEventTypeConfig.magnetomerAlarm();
        } else if (UniAlarmMessageType.magnetomerAlarmClose.name().equalsIgnoreCase(type)) {
            displayType = AlarmEventTypeConfig.magnetomerAlarmClose();
        } else if (UniAlarmMessageType.lowPower.name().equalsIgnoreCase(type) || UniAlarmMessageType.wireLessDevLowPower.name().equalsIgnoreCase(type)
                || UniAlarmMessageType.electricity.name().equalsIgnoreCase(type)) {
            displayType = AlarmEventTypeConfig.lowPowerType();
        } else if (UniAlarmMessageType.faceMask.name().equalsIgnoreCase(type)) {
            displayType = AlarmEventTypeConfig.faceMask();
        } else if (UniAlarmMessageType.crossLineDetection.name().equalsIgnoreCase(type)) {
            displayType = AlarmEventTypeConfig.crossLineDetection();
        } else if (UniAlarmMessageType.crossRegionDetection.name().equalsIgnoreCase(type)) {
            displayType = AlarmEventTypeConfig.crossRegionDetection();
        } else if (UniAlarmMessageType.aiAnimalArea.name().equalsIgnoreCase(type)) {
            displayType = AlarmEventTypeConfig.aiAnimalArea();
        } else if (UniAlarmMessageType.objectPlacementDetection.name().equalsIgnoreCase(type)) {
            displayType = AlarmEventTypeConfig.objectPlacementDetection();
        } else if (UniAlarmMessageType.objectRemovalDetection.name().equalsIgnoreCase(type)) {
            displayType = AlarmEventTypeConfig.objectRemovalDetection();
        } else if (UniAlarmMessageType.storageNormal.name().equalsIgnoreCase(type)
                || UniAlarmMessageType.storageRecoverOk.name().equalsIgnoreCase(type)) {
            displayType = AlarmEventTypeConfig.storageNormal();
        } else if (UniAlarmMessageType.storageEmpty.name().equalsIgnoreCase(type)
                || UniAlarmMessageType.storageAbnormal.name().equalsIgnoreCase(type)) {
            displayType = AlarmEventTypeConfig.storageEmpty();
        }

        return displayType;
    }
}
