/*
 * Holds a device channel's power readings and power-source type, and turns them into one number.
 * The three readings are kept as strings, where null, empty or "-1" counts as absent.
 * getDefaultElectric and getMinElectric each pick the first present reading, but in opposite
 * orders. The is* checks compare the type string with the constants declared here.
 */
package com.mm.android.mobilecommon.entity.things;

import android.text.TextUtils;

import com.mm.android.mobilecommon.entity.DataInfo;

public class DeviceEletricInfo extends DataInfo {

    public static final String  ADAPTER     = "adapter";
    public static final String  BATTERY_ADAPTER = "batteryAdapter";
    public static final String  BATTTERY = "battery";
    public static final String  SOLAR_CHARGING = "solarCharging";
    public static final String  SOLAR_CONNECTED = "solarConnected";

    /**
     * Readings are numeric strings; the has* checks treat "-1" the same as unset.
     */
    private String  electric;
    private String  alkElec;
    private String  litElec;
    private String  type;
    private int     channelId;

    public String getAlkElec() {
        return this.alkElec;
    }

    public int getChannelId() {
        return this.channelId;
    }

    /**
     * Checks electric, then alkElec, then litElec, and parses the first present one. Example:
     * electric "80" and litElec "30" give 80. A non-numeric value throws NumberFormatException,
     * since nothing catches it here. It returns 0 when none is present.
     */
    public int getDefaultElectric() {
        if (hasElectric()) {
            return Integer.parseInt(this.electric);
        }
        if (hasAlkElec()) {
            return Integer.parseInt(this.alkElec);
        }
        if (hasLitElec()) {
            return Integer.parseInt(this.litElec);
        }
        return 0;
    }

    public String getElectric() {
        return this.electric;
    }

    public String getLitElec() {
        return this.litElec;
    }

    /**
     * Checks in reverse order: litElec, then alkElec, then electric. With electric "80" and
     * litElec "30" it gives 30. It returns -1 when none is present or when the chosen value fails
     * to parse. The first check only skips the try block early.
     */
    public int getMinElectric() {
        if (!hasElectric() && !hasAlkElec() && !hasLitElec()) {
            return -1;
        }
        try {
            if (hasLitElec()) {
                return Integer.parseInt(this.litElec);
            } else if (hasAlkElec()) {
                return Integer.parseInt(this.alkElec);
            }
            if (hasElectric()) {
                return Integer.parseInt(this.electric);
            }
        } catch (Exception e) {

        }
        return -1;
    }

    public String getType() {
        return this.type;
    }

    public boolean hasAlkElec() {
        // The value "-1" is read as no reading, so a set but unknown value reports false.
        return (TextUtils.isEmpty(this.alkElec) || "-1".equals(this.alkElec)) ? false : true;
    }

    public boolean hasElectric() {
        return (TextUtils.isEmpty(this.electric) || "-1".equals(this.electric)) ? false : true;
    }

    public boolean hasLitElec() {
        return (TextUtils.isEmpty(this.litElec) || "-1".equals(this.litElec)) ? false : true;
    }

    public boolean isAdapter() {
        return !TextUtils.isEmpty(this.type) && ADAPTER.equals(this.type);
    }

    /**
     * A null or empty type counts as battery, so a record with no type reads as battery-powered.
     */
    public boolean isBattery() {
        return TextUtils.isEmpty(this.type) || BATTTERY.equals(this.type);
    }

    public boolean isBatteryAdapter() {
        return !TextUtils.isEmpty(this.type) && BATTERY_ADAPTER.equals(this.type);
    }

    public boolean isSolarCharging() {
        // Both solar checks ignore case, but adapter, batteryAdapter and battery must match
        // exactly.
        return !TextUtils.isEmpty(this.type) && SOLAR_CHARGING.equalsIgnoreCase(this.type);
    }

    public boolean isSolarNotCharging() {
        return !TextUtils.isEmpty(this.type) && SOLAR_CONNECTED.equalsIgnoreCase(this.type);
    }

    public void setAlkElec(String alkElec) {
        this.alkElec = alkElec;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setElectric(String electric) {
        this.electric = electric;
    }

    public void setLitElec(String litElec) {
        this.litElec = litElec;
    }

    public void setType(String type) {
        this.type = type;
    }
}
