/*
 * Holds one secret key record: id, name, phone, location, kind, hijack-alarm and manager flags, an
 * effect time, and a list of EffectPeriod windows. parseKeyType turns a type string into the enum.
 * clone() copies each period through EffectPeriod.clone(). getPhone and getLocation return ""
 * instead of null.
 */
package com.mm.android.mobilecommon.entity.things;

import android.text.TextUtils;

import com.mm.android.mobilecommon.entity.DataInfo;

import java.util.ArrayList;
import java.util.List;

public class SecretKeyInfo extends DataInfo {
    /**
     * Has the same constants as UnlockRecordInfo.KeyType, but the two are separate types and
     * cannot be used in place of each other.
     */
    public enum KeyType {
        password,
        card,
        fingerPrint,
        snapkey,
        face;
    }
    
    private String          keyId;
    private String          name;
    private String          phone;
    private String          location;
    private KeyType         type;
    private boolean         bHijackAlarm;
    private boolean         bManager;
    /**
     * A plain int with no unit or range check here.
     */
    private int             effectTime;
    private List<EffectPeriod> periods;

    /**
     * Maps a type string to KeyType and defaults to card. Unlisted values also give card. A null
     * argument throws NullPointerException from the string switch.
     */
    public static KeyType parseKeyType(String type) {
        KeyType keyType = KeyType.card;
        // Case labels must match exactly, so "Card" or "fingerprint" fall to default and give
        // card.
        switch(type) {
            case "card":
                keyType = KeyType.card;
                break;
            case "password":
                keyType = KeyType.password;
                break;
            case "snapkey":
                keyType = KeyType.snapkey;
                break;
            case "fingerPrint":
                keyType = KeyType.fingerPrint;
                break;
            case "face":
                keyType = KeyType.face;
                break;
            default:
                break;
        }
        return keyType;
    }

    /**
     * Clones the record, then gives the copy a new list of cloned periods. A null periods list
     * throws NullPointerException from the loop, which is not caught. On
     * CloneNotSupportedException it prints the trace and returns null.
     */
    public SecretKeyInfo clone(){
        SecretKeyInfo secretKeyInfo = null;
        try {
            secretKeyInfo = (SecretKeyInfo)super.clone();
            List<EffectPeriod> list = new ArrayList<>();
            for (EffectPeriod effectPeriod : getPeriods()){
                list.add(effectPeriod.clone());
            }
            secretKeyInfo.setPeriods(list);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return secretKeyInfo;
    }

    public int getEffectTime() {
        return this.effectTime;
    }

    public String getKeyId() {
        return this.keyId;
    }

    /**
     * Null or empty both come back as "", so callers can use the result without a null check.
     */
    public String getLocation() {
        return TextUtils.isEmpty(this.location) ? "" : this.location;
    }

    public String getName() {
        return this.name;
    }

    public List<EffectPeriod> getPeriods() {
        return this.periods;
    }

    public String getPhone() {
        return TextUtils.isEmpty(this.phone) ? "" : this.phone;
    }

    public KeyType getType() {
        return this.type;
    }

    /**
     * The accessor names keep the b prefix of their fields, so any name-based mapping must use
     * isbHijackAlarm and setbManager.
     */
    public boolean isbHijackAlarm() {
        return this.bHijackAlarm;
    }

    public boolean isbManager() {
        return this.bManager;
    }

    public void setEffectTime(int effectTime) {
        this.effectTime = effectTime;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPeriods(List<EffectPeriod> periods) {
        this.periods = periods;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setType(KeyType keyType) {
        this.type = keyType;
    }

    public void setbHijackAlarm(boolean bHijackAlarm) {
        this.bHijackAlarm = bHijackAlarm;
    }

    public void setbManager(boolean bManager) {
        this.bManager = bManager;
    }
}
