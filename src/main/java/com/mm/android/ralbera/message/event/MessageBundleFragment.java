/*
 * Wraps an Android Bundle as an event payload by passing it straight to the EventPayload
 * constructor.
 */
package com.mm.android.ralbera.message.event;

import android.os.Bundle;

import com.mm.android.common.baseclass.EventPayload;

public class MessageBundleFragment extends EventPayload {
    public MessageBundleFragment(Bundle bundle) {
        super(bundle);
    }
}
