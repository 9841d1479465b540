/*
 * A bean extending DataInfo that holds the push settings: app key, client push id, language,
 * receive-time list, snooze duration and status, sound, status, time format and timezone offset.
 * Each setter stores its value as given and each getter returns it unchanged; nothing here
 * validates or converts a value.
 */
package com.mm.android.mobilecommon.entity.message;

import com.mm.android.mobilecommon.entity.DataInfo;

import java.util.List;

public class UniPushConfigInfo extends DataInfo {

    private String appKey;
    private String clientPushId;
    private String language;
    /**
     * The list reference is stored and returned as is, so changes made through the getter's result
     * show up here. It is null until set.
     */
    private List<String> receiveTime;
    /**
     * The int fields read 0 until they are set, so a caller cannot tell an unset value from an
     * explicit 0.
     */
    private int snoozeDuration;
    private int snoozeStatus;
    private String sound;
    private int status;
    private String timeFormat;
    private int timezoneOffset;

    public String getAppKey() {
        return appKey;
    }

    public String getClientPushId() {
        return clientPushId;
    }

    public String getLanguage() {
        return language;
    }

    public List<String> getReceiveTime() {
        return receiveTime;
    }

    public int getSnoozeDuration() {
        return snoozeDuration;
    }

    public int getSnoozeStatus() {
        return snoozeStatus;
    }

    public String getSound() {
        return sound;
    }

    public int getStatus() {
        return status;
    }

    public String getTimeFormat() {
        return timeFormat;
    }

    public int getTimezoneOffset() {
        return timezoneOffset;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setClientPushId(String clientPushId) {
        this.clientPushId = clientPushId;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setReceiveTime(List<String> receiveTime) {
        this.receiveTime = receiveTime;
    }

    public void setSnoozeDuration(int snoozeDuration) {
        this.snoozeDuration = snoozeDuration;
    }

    public void setSnoozeStatus(int snoozeStatus) {
        this.snoozeStatus = snoozeStatus;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTimeFormat(String timeFormat) {
        this.timeFormat = timeFormat;
    }

    public void setTimezoneOffset(int timezoneOffset) {
        this.timezoneOffset = timezoneOffset;
    }
}
