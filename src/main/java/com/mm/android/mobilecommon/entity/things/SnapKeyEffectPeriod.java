/*
 * Holds a time window whose period is a plain string rather than a Period value, with a clone
 * method. This differs from EffectPeriod.
 */
package com.mm.android.mobilecommon.entity.things;

import com.mm.android.mobilecommon.entity.DataInfo;

public class SnapKeyEffectPeriod extends DataInfo {
    private String  beginTime;
    private String  endTime;
    /**
     * Kept as an unparsed string; nothing here checks what it contains.
     */
    private String  period;

    /**
     * Uses only super.clone() and copies nothing else. On CloneNotSupportedException it prints the
     * stack trace and returns null instead of throwing.
     */
    public SnapKeyEffectPeriod clone(){
        SnapKeyEffectPeriod snapKeyEffectPeriod = null;
        try {
            snapKeyEffectPeriod = (SnapKeyEffectPeriod) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return snapKeyEffectPeriod;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getPeriod() {
        return period;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setPeriod(String period) {
        this.period = period;
    }
}
