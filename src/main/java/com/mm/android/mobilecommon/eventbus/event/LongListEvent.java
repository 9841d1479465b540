/*
 * Carries a list of Long ids, held by reference rather than copied; the BaseEvent text starts
 * empty.
 */
package com.mm.android.mobilecommon.eventbus.event;

import java.util.List;

public class LongListEvent extends BaseEvent {

    private List<Long> ids;

    public LongListEvent(List<Long> ids) {
        super("");
        this.ids = ids;
    }

    public List<Long> getIds() {
        return ids;
    }

    public void setIds(List<Long> ids) {
        this.ids = ids;
    }

}
