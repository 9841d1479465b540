/*
 * Pairs a ChannelRequest.ChannelBean with a caller-chosen label. Unlike ChannelEvent it extends
 * BaseEvent, whose text is always set empty here.
 */
package com.mm.android.mobilecommon.eventbus.event;

import com.mm.android.mobilecommon.entity.ChannelRequest;

public class ChannelDetailEvent extends BaseEvent {

    public ChannelRequest.ChannelBean channelBean;
    public String label;

    public ChannelDetailEvent(ChannelRequest.ChannelBean channelBean, String label) {
        super("");
        this.channelBean = channelBean;
        this.label = label;
    }
}
