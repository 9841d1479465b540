/*
 * Pairs an int channel number with a list of TimeSlice rules. channelId defaults to 0 and rules to
 * null until set, and the list is kept by reference.
 */
package com.mm.android.mobilecommon.entity;

import java.util.List;

public class GuardPlanInfo extends DataInfo {

    private int channelId;
    private List<TimeSlice> rules;

    public int getChannelId() {
        return channelId;
    }

    public List<TimeSlice> getRules() {
        return rules;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setRules(List<TimeSlice> rules) {
        this.rules = rules;
    }
}
