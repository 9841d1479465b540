/*
 * Carries one DHGroup that can be read or swapped through accessors; the inherited BaseEvent text
 * is always initialised empty.
 */
package com.mm.android.mobilecommon.eventbus.event;

import com.mm.android.mobilecommon.entity.device.DHGroup;

public class GroupEvent extends BaseEvent {

    private DHGroup group;

    public GroupEvent(DHGroup group) {
        super("");
        this.group = group;
    }

    public DHGroup getGroup() {
        return group;
    }

    public void setGroup(DHGroup group) {
        this.group = group;
    }
}
