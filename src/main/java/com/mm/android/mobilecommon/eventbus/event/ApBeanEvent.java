/*
 * Pairs an ApRequest.ApBean with a caller-chosen label; the inherited text is always the empty
 * string.
 */
package com.mm.android.mobilecommon.eventbus.event;

import com.mm.android.mobilecommon.entity.ApRequest;

public class ApBeanEvent extends BaseEvent {

    public ApRequest.ApBean apBean;
    public String label;

    public ApBeanEvent(ApRequest.ApBean apBean, String label) {
        super("");
        this.apBean = apBean;
        this.label = label;
    }
}
