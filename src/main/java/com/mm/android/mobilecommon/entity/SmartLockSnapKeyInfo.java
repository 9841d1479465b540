/*
 * Describes a smart-lock snap key by its id, key, name, status and four time strings, and orders
 * keys by time for sorting. The time getters turn a null or empty value into an empty string.
 * compareTo picks a timestamp for each side from that side's status, parses both with DateUtils
 * and compares them in reverse, so sorting a list puts the latest key first.
 */
package com.mm.android.mobilecommon.entity;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.mm.android.mobilecommon.utils.DateUtils;

public class SmartLockSnapKeyInfo extends DataInfo implements Comparable<SmartLockSnapKeyInfo>{
    private String keyId;
    private String snapKey;
    private String name;

    public enum SnapKeyStatus {notUsed, bUsed, failed}
    private SnapKeyStatus status;
    private String createUtcTime;
    private String createLocalTime;
    private String localTime;

    private String utcTime;

    public String getCreateLocalTime() {
        return TextUtils.isEmpty(createLocalTime)?"":createLocalTime;
    }

    /**
     * Falls back to an empty string when unset; compareTo passes this value straight to
     * DateUtils.parseDate.
     */
    public String getCreateUtcTime() {
        return TextUtils.isEmpty(createUtcTime)?"":createUtcTime;
    }

    public String getKeyId() {
        return keyId;
    }

    public String getLocalTime() {
        return TextUtils.isEmpty(localTime)?"":localTime;
    }

    public String getName() {
        return name;
    }

    public String getSnapKey() {
        return snapKey;
    }

    public SnapKeyStatus getStatus() {
        return status;
    }

    public String getUtcTime() {
        return TextUtils.isEmpty(utcTime)?"":utcTime;
    }

    public void setCreateLocalTime(String createLocalTime) {
        this.createLocalTime = createLocalTime;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public void setLocalTime(String localTime) {
        this.localTime = localTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(SnapKeyStatus status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "SmartLockSnapKeyInfo{" +
                "keyId='" + keyId + '\'' +
                ", snapKey='" + snapKey + '\'' +
                ", name='" + name + '\'' +
                ", status=" + status +
                ", createUtcTime='" + createUtcTime + '\'' +
                ", createLocalTime='" + createLocalTime + '\'' +
                ", localTime='" + localTime + '\'' +
                ", utcTime='" + utcTime + '\'' +
                '}';
    }

    @Override
    public int compareTo(@NonNull SmartLockSnapKeyInfo compare) {
        // Handles a null argument despite the annotation: returning -1 places this object before
        // the null.
        if(null == compare){
            return -1;
        }

        // Each object's own status picks its field. Unused keys use creation time, and all
        // others use utcTime.
        if(SnapKeyStatus.notUsed == getStatus()){
            // Both sides are parsed with the same compact UTC pattern, so creation times and use
            // times compare on one millisecond scale.
            long createUtcTimeLong = DateUtils.parseDate(getCreateUtcTime(), "yyyyMMdd'T'HHmmss'Z'").getTime();
            // The other key's field is chosen by its own status, so a notUsed key can be compared
            // against a used key's utcTime.
            long compareCreateUtcTimeLong = DateUtils.parseDate(SnapKeyStatus.notUsed == compare.getStatus() ? compare.getCreateUtcTime() : compare.getUtcTime(), "yyyyMMdd'T'HHmmss'Z'").getTime();

            // Returns a positive value when this time is earlier than the other, so later times sort first.
            return Long.compare(compareCreateUtcTimeLong, createUtcTimeLong);
        }else {
            long utcTimeLong = DateUtils.parseDate(getUtcTime(), "yyyyMMdd'T'HHmmss'Z'").getTime();
            long compareUtcTimeLong = DateUtils.parseDate(SnapKeyStatus.notUsed == compare.getStatus() ? compare.getCreateUtcTime() : compare.getUtcTime(), "yyyyMMdd'T'HHmmss'Z'").getTime();

            // Uses the same descending order as the notUsed branch. With this key at 1000 ms and
            // the other at 2000 ms, Long.compare(2000, 1000) is 1, so this key sorts after the
            // later one.
            return Long.compare(compareUtcTimeLong, utcTimeLong);
        }
    }
}
