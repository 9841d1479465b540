/*
 * Holds one call record: a numeric id, a local time, a title and whether the call was answered or
 * only placed.
 */
package com.mm.android.mobilecommon.entity.things;

import com.mm.android.mobilecommon.entity.DataInfo;

public class CallRecordInfo extends DataInfo {
    /**
     * Values are matched by constant name, so answer and call must keep these exact spellings.
     */
    public enum CallStatus {
        answer,
        call;
    }
    
    private long callRecordId;
    /**
     * Kept as the raw string it was set with; nothing here parses or checks its format.
     */
    private String localTime;
    private CallStatus status;
    private String title;

    public long getCallRecordId() {
        return this.callRecordId;
    }

    public String getLocalTime() {
        return this.localTime;
    }

    public CallStatus getStatus() {
        return this.status;
    }

    public String getTitle() {
        return this.title;
    }

    public void setCallRecordId(long callRecordId) {
        this.callRecordId = callRecordId;
    }

    public void setLocalTime(String localTime) {
        this.localTime = localTime;
    }

    public void setStatus(CallStatus callStatus) {
        this.status = callStatus;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
