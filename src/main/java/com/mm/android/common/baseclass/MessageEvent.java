package com.mm.android.common.baseclass;

import android.os.Bundle;

/**
 * An event posted on the EventBus under a code, with an optional Bundle. It is an EventPayload, so
 * the base screens' handlers receive it too; the code is the payload's tag.
 */
public class MessageEvent extends EventPayload {

    public MessageEvent(String code) {
        super(code);
    }

    public MessageEvent(String code, Bundle bundle) {
        super(code);
        setData(bundle);
    }

    public String getCode() {
        return getTag();
    }

    public String getEventName() {
        return getTag();
    }

    public Bundle getBundle() {
        return getData();
    }
}
