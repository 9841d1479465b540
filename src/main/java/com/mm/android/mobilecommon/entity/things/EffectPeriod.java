/*
 * Holds a time window made of begin and end strings and a Period value, with a clone method used
 * when key records are copied.
 */
package com.mm.android.mobilecommon.entity.things;

import com.mm.android.mobilecommon.entity.DataInfo;

public class EffectPeriod extends DataInfo {
    private String  beginTime;
    private String  endTime;
    private Period period;

    /**
     * Uses only super.clone() and copies no fields itself. On CloneNotSupportedException it prints
     * the stack trace and returns null, so callers receive null instead of an exception.
     */
    public EffectPeriod clone(){
        EffectPeriod effectPeriod = null;
        try {
            effectPeriod = (EffectPeriod) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return effectPeriod;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public Period getPeriod() {
        return period;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setPeriod(Period period) {
        this.period = period;
    }
}
