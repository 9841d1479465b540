/*
 * Exposes a label field that only same-package code can assign; it is null until set.
 */
package com.mm.android.mobilecommon.eventbus.event;

public  class LabelHolder {

    String label;

    public String getLabel() {
        return label;
    }
}
