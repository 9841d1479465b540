/*
 * Read-only contract for one key: its name, id and key type.
 */
package com.mm.android.devicemodule.devicemanager.entity;

import com.mm.android.mobilecommon.entity.device.DHDevice;

public interface IKeyItem {
    String getName();
    String getKeyId();
    DHDevice.KeyType getType();

}
