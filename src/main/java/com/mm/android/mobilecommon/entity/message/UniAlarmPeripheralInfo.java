/*
 * Holds one alarm peripheral's identity, model, version, status and upgrade data, with plain
 * getters and setters. copyFrom overwrites an existing object's fields in place, including the
 * inherited extandAttributeTable. clone gives a field-by-field copy. getUuid derives the
 * identifier from the serial code and peripheral id, and hasAbility tests the ability string for
 * an ability name.
 */
package com.mm.android.mobilecommon.entity.message;

import android.text.TextUtils;

import com.mm.android.mobilecommon.entity.DataInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.DeviceUtils;

import java.util.Hashtable;

/**
 * ap外设对象
 */
public class UniAlarmPeripheralInfo extends DataInfo implements Cloneable {
    private String apName;
    private String apType;
    private String mDeviceUUID;
    private String apModel;
    private String apVersion;
    private AlarmPeripheralStatus apStatus;
    private AlarmPeripheralEnable apEnable;
    private UniDeviceInfo.DeviceType mDeviceType;
    private boolean mCanBeUpgrade;
    private String mDescription;
    private String mDeviceSnCode;
    private String mNewVersion;
    private String mPackageUrl;
    private String apId;
    private String mAbility;
    private boolean mIoType;

    /**
     * Depends only on super.clone and copies no field separately, so objects that fields refer to
     * are shared with the copy unless the parent class copies them; returns null if super.clone
     * throws.
     */
    @Override
    public Object clone() {
        UniAlarmPeripheralInfo obj = null;
        try {
            obj = (UniAlarmPeripheralInfo) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Copies every field of this class from src; a null src throws NullPointerException. The
     * attribute table object of the receiver is kept and refilled, not replaced by src's table, so
     * later changes to src's table do not show here.
     */
    public void copyFrom(UniAlarmPeripheralInfo src) {
        this.apName = src.apName;
        this.apType = src.apType;
        this.mDeviceUUID = src.mDeviceUUID;
        this.apModel = src.apModel;
        this.apVersion = src.apVersion;
        this.apStatus = src.apStatus;
        this.apEnable = src.apEnable;
        this.mDeviceType = src.mDeviceType;
        this.mCanBeUpgrade = src.mCanBeUpgrade;
        this.mDescription = src.mDescription;
        this.mDeviceSnCode = src.mDeviceSnCode;
        this.mNewVersion = src.mNewVersion;
        this.mPackageUrl = src.mPackageUrl;
        this.apId = src.apId;
        this.mAbility = src.mAbility;
        this.mIoType = src.mIoType;
        // If src has no table, this one is set to null; if src has one and this has none, an empty
        // one is created before filling.
        if (src.extandAttributeTable != null) {
            if (this.extandAttributeTable == null) {
                this.extandAttributeTable = new Hashtable<>();
            }
            // Entries are rewritten only when the tables differ, so copying equal contents leaves
            // the table untouched.
            if (!src.extandAttributeTable.equals(this.extandAttributeTable)) {
                this.extandAttributeTable.clear();
                this.extandAttributeTable.putAll(src.extandAttributeTable);
            }
        } else {
            this.extandAttributeTable = null;
        }
    }
    
    public AlarmPeripheralEnable getApEnable() {
        return apEnable;
    }

    public String getApId() {
        return apId;
    }
    public String getApModel() {
        return apModel;
    }

    public String getApName() {
        return apName;
    }
    public AlarmPeripheralStatus getApStatus() {
        return apStatus;
    }
    public String getApType() {
        return apType;
    }
    public String getApVersion() {
        return apVersion;
    }
    public String getDescription() {
        return mDescription;
    }
    public String getDeviceSnCode() {
        return mDeviceSnCode;
    }
    public UniDeviceInfo.DeviceType getDeviceType() {
        return mDeviceType;
    }
    public String getDeviceUUID() {
        return mDeviceUUID;
    }
    public String getNewVersion() {
        return mNewVersion;
    }
    public String getPackageUrl() {
        return mPackageUrl;
    }

    /**
     * Built from the serial code and apId, not from mDeviceUUID, so changing either of those two
     * changes the identifier.
     */
    @Override
    public String getUuid() {
        return DeviceUtils.buildUuid(mDeviceSnCode, apId, 4);
    }

    /**
     * A substring test on the raw ability string: null or empty gives false; otherwise any
     * occurrence of the constant's name counts, including inside a longer name.
     */
    public boolean hasAbility(UniDeviceInfo.Abilitys ability) {
        if (TextUtils.isEmpty(mAbility)) {
            return false;
        }
        return mAbility.contains(ability.name());
    }

    public boolean isCanBeUpgrade() {
        return mCanBeUpgrade;
    }

    public boolean isIoType() {
        return mIoType;
    }

    public void setAbility(String ability) {
        this.mAbility = ability;
    }

    public void setApEnable(AlarmPeripheralEnable apEnable) {
        this.apEnable = apEnable;
    }

    public void setApId(String apId) {
        this.apId = apId;
    }
    
    public void setApModel(String apModel) {
        this.apModel = apModel;
    }

    public void setApName(String apName) {
        this.apName = apName;
    }

    public void setApStatus(AlarmPeripheralStatus apStatus) {
        this.apStatus = apStatus;
    }

    public void setApType(String apType) {
        this.apType = apType;
    }

    public void setApVersion(String apVersion) {
        this.apVersion = apVersion;
    }

    public void setCanBeUpgrade(boolean canBeUpgrade) {
        this.mCanBeUpgrade = canBeUpgrade;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public void setDeviceSnCode(String deviceSnCode) {
        this.mDeviceSnCode = deviceSnCode;
    }

    public void setDeviceType(UniDeviceInfo.DeviceType deviceType) {
        this.mDeviceType = deviceType;
    }

    public void setDeviceUUID(String deviceUUID) {
        this.mDeviceUUID = deviceUUID;
    }

    public void setNewVersion(String newVersion) {
        this.mNewVersion = newVersion;
    }

    public void setPackageUrl(String packageUrl) {
        this.mPackageUrl = packageUrl;
    }
    
    /**
     * Sets the flag that isIoType returns.
     */
    public void setmIoType(boolean io_type) {
        this.mIoType = io_type;
    }

    /**
     * ap外设状态，在线或断线
     */
    public enum AlarmPeripheralStatus {
        online,offline
    }
    
    /**
     * ap外设使能状态
     */
    public enum AlarmPeripheralEnable {
        on,    //Enabled
        off    //Disabled
    }
}
