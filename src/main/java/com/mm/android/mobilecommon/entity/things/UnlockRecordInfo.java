/*
 * Holds one unlock event: its local time, the key holder's name, a record id, a title and the kind
 * of key used.
 */
package com.mm.android.mobilecommon.entity.things;

import com.mm.android.mobilecommon.entity.DataInfo;

public class UnlockRecordInfo extends DataInfo {
    /**
     * Has the same constants as SecretKeyInfo.KeyType, but it is a separate enum. Converting
     * between them needs valueOf on the constant name.
     */
    public enum KeyType {
        password,
        card,
        fingerPrint,
        snapkey,
        face;
    }
    
    /**
     * Stored as given; nothing here parses or checks the time format.
     */
    private String      localTime;
    private String      name;
    private long        recordId;
    private String      title;
    private KeyType     type;
    
    public String getLocalTime() {
        return this.localTime;
    }

    public String getName() {
        return this.name;
    }

    public long getRecordId() {
        return this.recordId;
    }

    public String getTitle() {
        return this.title;
    }

    public KeyType getType() {
        return this.type;
    }

    public void setLocalTime(String localTime) {
        this.localTime = localTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(KeyType keyType) {
        this.type = keyType;
    }
    
    
}
