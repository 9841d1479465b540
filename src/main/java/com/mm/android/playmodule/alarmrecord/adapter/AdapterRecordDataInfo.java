/*
 * Wraps one RecordInfo together with the record source it came from and two flags, selected and
 * enabled. Both flags start false, and recordType and recordInfo stay null until their setters
 * run. The getters and setters store and return values with no checks.
 */
package com.mm.android.playmodule.alarmrecord.adapter;

import com.mm.android.mobilecommon.entity.RecordInfo;

public class AdapterRecordDataInfo {


    /**
     * Tells public cloud, private cloud and local records apart for the same RecordInfo type.
     */
    public static enum AdapterRecordDataType {
        PublicCloudRecord,
        PrivateCloudRecord,
        LocalRecord
    }

    private AdapterRecordDataType recordType;
    private RecordInfo recordInfo;
    private boolean selected = false;
    private boolean enabled = false;

    public AdapterRecordDataType getRecordType() {
        return recordType;
    }

    public RecordInfo getRecordInfo() {
        return recordInfo;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setRecordType(AdapterRecordDataType recordType) {
        this.recordType = recordType;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setRecordInfo(RecordInfo recordInfo) {
        this.recordInfo = recordInfo;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
