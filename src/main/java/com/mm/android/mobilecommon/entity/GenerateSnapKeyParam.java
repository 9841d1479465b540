/*
 * Parameter holder for generating a snap key: type, account, valid code, device id, name, an int
 * number, an int effect time and a list of effect periods. Each field has a getter and setter, and
 * toString prints every field.
 */
package com.mm.android.mobilecommon.entity;

import com.mm.android.mobilecommon.entity.things.SnapKeyEffectPeriod;

import java.util.ArrayList;

public class GenerateSnapKeyParam extends DataInfo {
    private String type;
    private String account;
    private String validCode;
    private String deviceId;
    private String name;
    private int number;
    private int effectTime;
    /**
     * Declared as ArrayList rather than List, so the setter accepts only ArrayList instances; the
     * list is stored by reference, not copied.
     */
    private ArrayList<SnapKeyEffectPeriod> effectPeriod;

    public String getAccount() {
        return account;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public ArrayList<SnapKeyEffectPeriod> getEffectPeriod() {
        return effectPeriod;
    }

    public int getEffectTime() {
        return effectTime;
    }

    public String getName() {
        return name;
    }

    public int getNumber() {
        return number;
    }

    public String getType() {
        return type;
    }

    public String getValidCode() {
        return validCode;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEffectPeriod(ArrayList<SnapKeyEffectPeriod> effectPeriod) {
        this.effectPeriod = effectPeriod;
    }

    public void setEffectTime(int effectTime) {
        this.effectTime = effectTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValidCode(String validCode) {
        this.validCode = validCode;
    }

    @Override
    public String toString() {
        // effectPeriod is printed through ArrayList.toString, which lists each element's own
        // toString in brackets, so an empty list prints effectPeriod=[] and an unset one prints
        // effectPeriod=null.
        return "GenerateSnapKeyParam{" +
        "type='" + type + '\'' +
        ", account='" + account + '\'' +
        ", validCode='" + validCode + '\'' +
        ", deviceId='" + deviceId + '\'' +
        ", name='" + name + '\'' +
        ", number=" + number +
        ", effectTime=" + effectTime +
        ", effectPeriod=" + effectPeriod +
        '}';
    }
}
