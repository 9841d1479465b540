/*
 * Holds one device key: id, name, kind, and flags for hijack alarm and manager, as a plain bean
 * with no validation.
 */
package com.mm.android.mobilecommon.entity.things;

import com.mm.android.mobilecommon.entity.DataInfo;

public class DevKeyInfo extends DataInfo {
    private String      keyId;
    private String      name;
    private DevKeyType  type;
    private boolean     isHijackAlarm;
    private boolean     isManager;

    /**
     * Has four kinds with no snapkey, unlike the KeyType enums in SecretKeyInfo and
     * UnlockRecordInfo, so mapping from those needs a case for it.
     */
    public enum DevKeyType {
        password,
        card,
        fingerPrint,
        face;
    }

    public String getKeyId() {
        return keyId;
    }

    public String getName() {
        return name;
    }

    public DevKeyType getType() {
        return type;
    }

    /**
     * The field and this method share one name, which Java allows because fields and methods have
     * separate namespaces.
     */
    public boolean isHijackAlarm() {
        return this.isHijackAlarm;
    }

    public boolean isManager() {
        return this.isManager;
    }

    public void setHijackAlarm(boolean isHijackAlarm) {
        this.isHijackAlarm = isHijackAlarm;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public void setManager(boolean isManager) {
        this.isManager = isManager;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(DevKeyType devKeyType) {
        this.type = devKeyType;
    }


}
