/*
 * Event payload that carries a Bundle of setting data through EventPayload.
 */
package com.mm.android.ralbera.devices.setting.settingevent;

import android.os.Bundle;

import com.mm.android.common.baseclass.EventPayload;

public class SettingBundleEvent extends EventPayload {

    public SettingBundleEvent(Bundle payload) {
        super(payload);
    }

}
