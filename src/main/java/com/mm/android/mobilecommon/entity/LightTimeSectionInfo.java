/*
 * Holds ChannelsElement entries, each a channel id with its TimeSlice rules, for light time
 * sections.
 */
package com.mm.android.mobilecommon.entity;

import java.util.ArrayList;
import java.util.List;

public class LightTimeSectionInfo extends DataInfo {

    private List<ChannelsElement> channels;

    public LightTimeSectionInfo() {
        // Starts with an empty list, so getChannels returns null only if setChannels was given
        // null.
        this.channels = new ArrayList();
    }

    public List<ChannelsElement> getChannels() {
        return this.channels;
    }

    public void setChannels(List<ChannelsElement> channels) {
        this.channels = channels;
    }
}
