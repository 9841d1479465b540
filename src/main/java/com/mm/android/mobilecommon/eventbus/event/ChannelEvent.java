/*
 * Carries a single ChannelRequest.ChannelBean as a public field, without a label or the BaseEvent
 * text.
 */
package com.mm.android.mobilecommon.eventbus.event;

import com.mm.android.mobilecommon.entity.ChannelRequest;

public class ChannelEvent {

    public ChannelRequest.ChannelBean channelBean;
    public ChannelEvent(ChannelRequest.ChannelBean channelBean) {
        this.channelBean = channelBean;
    }
}
