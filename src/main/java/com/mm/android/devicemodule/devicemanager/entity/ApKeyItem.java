/*
 * Adapts an ApKeyInfo to the IKeyItem view, so list code can read a key's name, id and type
 * without first checking whether the wrapped info exists.
 */
package com.mm.android.devicemodule.devicemanager.entity;

import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.things.ApKeyInfo;

public class ApKeyItem implements IKeyItem {
    
    private ApKeyInfo keyInfo;

    public ApKeyItem(ApKeyInfo keyInfo) {
        this.keyInfo = keyInfo;
    }

    @Override
    public String getName() {
        if(keyInfo == null) {
            return "";
        }

        return keyInfo.getName();

    }

    @Override
    public String getKeyId() {

        if(keyInfo == null) {
            return "";
        }

        return keyInfo.getKeyId();

    }


    /**
     * When there is no info, the type falls back to password, while the name and id fall back to
     * the empty string.
     */
    @Override
    public DHDevice.KeyType getType() {
        if(keyInfo == null) {
            return DHDevice.KeyType.password;
        }

        return keyInfo.getType();
    }


}
