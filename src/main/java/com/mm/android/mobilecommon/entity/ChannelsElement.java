/*
 * Pairs a channel id with its list of TimeSlice rules; LightTimeSectionInfo holds a list of these
 * elements.
 */
package com.mm.android.mobilecommon.entity;

import java.util.List;

public class ChannelsElement extends DataInfo {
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
