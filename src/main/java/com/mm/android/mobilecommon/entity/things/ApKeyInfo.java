/*
 * Holds the identifier, display name and key type of one key as a plain bean, with no checks in
 * its getters or setters.
 */
package com.mm.android.mobilecommon.entity.things;

import com.mm.android.mobilecommon.entity.DataInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;

public class ApKeyInfo extends DataInfo {
    private String              keyId;
    private String              name;
    /**
     * Typed with the key enum nested in DHDevice rather than one declared in this package.
     */
    private DHDevice.KeyType    type;

    public String getKeyId() {
        return keyId;
    }

    public String getName() {
        return name;
    }

    public DHDevice.KeyType getType() {
        return type;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(DHDevice.KeyType type) {
        this.type = type;
    }
}
