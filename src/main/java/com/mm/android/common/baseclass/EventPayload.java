/*
 * Abstract carrier pairing a string tag (default empty) with an optional Bundle; each constructor
 * sets only one of the two, so the other stays empty or null until a setter runs.
 */
package com.mm.android.common.baseclass;

import android.os.Bundle;

public abstract class EventPayload {
    private String tag = "";
    public Bundle data;

    public EventPayload(final Bundle data) {
        this.data = data;
    }

    public EventPayload(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public Bundle getData() {
        return data;
    }

    public void setData(final Bundle data) {
        this.data = data;
    }

    public void setTag(final String tag) {
        this.tag = tag;
    }
}
