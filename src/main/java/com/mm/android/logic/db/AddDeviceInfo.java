/*
 * Carries the details of a device being added, as a serializable bean that callers fill through
 * setters and read back through getters. The int overload of setPairMode decodes a bit mask of
 * pairing modes into one DevicePairMode value and, from a separate bit, sets the country-code flag
 * that isConfigCountry returns; countPairMode supplies the bit count it branches on. setAbiStr
 * joins an ability list into one comma-separated string through getAbilityString. Most other
 * members store and return values unchanged.
 */
package com.mm.android.logic.db;

import android.text.TextUtils;

import com.mm.android.mobilecommon.entity.things.UpgradeInfo;

import java.io.Serializable;
import java.util.List;

public class AddDeviceInfo implements Serializable {
    /**
     * Each pair mode is one power of two, so several modes can be combined in a single int mask
     * like the one setPairMode(int) decodes.
     */
    private static final int PAIR_MODE_AP = 8;
    private static final int PAIR_MODE_COUNTRYCODE = 512;
    private static final int PAIR_MODE_LOCAL_CONFIG = 16;
    private static final int PAIR_MODE_WAVE = 4;
    private static final int PAIR_MODE_WIFI = 2;
    private static final int PAIR_MODE_WIRED = 1;
    private String deviceFamily;
    private int onOffLine;
    private String deviceSN;
    private String deviceSerial;
    private String deviceModel;
    /**
     * Null until one of the setPairMode overloads runs.
     */
    private DevicePairMode devicePairMode;
    private boolean isAP;
    private boolean initByApp;
    private List<String> users;
    private String devExist;
    private String apId;
    private int apNum;
    private int channelNum;
    private int channelId;
    private int wifiBand;
    private String abiStr;
    private int ncCode;
    private int platForm;
    private UpgradeInfo upgradeInfo;
    /**
     * Written only by setPairMode(int), from bit 512, and read through isConfigCountry.
     */
    private boolean countryCode;
    private String mClass;

    public List<String> getUsers() {
        return this.users;
    }

    public void setUsers(List<String> users) {
        this.users = users;
    }

    public void setDeviceFamily(String deviceFamily) {
        this.deviceFamily = deviceFamily;
    }

    /**
     * Maps null or empty to an empty string, so callers can use the result without a null check.
     */
    public String getDeviceFamily() {
        return TextUtils.isEmpty(this.deviceFamily) ? "" : this.deviceFamily;
    }

    public String getDeviceModel() {
        return this.deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public int getOnOffLine() {
        return this.onOffLine;
    }

    public void setOnOffLine(int onOffLine) {
        this.onOffLine = onOffLine;
    }

    public void setmClass(String mClass) {
        this.mClass = mClass;
    }

    public String getmClass() {
        return this.mClass;
    }

    public String getDeviceSerial() {
        return this.deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getDeviceSN() {
        return this.deviceSN;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    public DevicePairMode getPairMode() {
        return this.devicePairMode;
    }

    public void setPairMode(DevicePairMode devicePairMode) {
        this.devicePairMode = devicePairMode;
    }

    /**
     * With exactly one bit set, picks the mode for that bit, testing wired, wifi, ap and
     * localConfig in that order; with several bits, wired plus ap gives apAndWired and any other
     * set containing ap gives ap; everything else stays other. For example 9 (1|8) yields
     * apAndWired, 10 (2|8) yields ap, and 4 alone stays other because no branch tests bit 4. The
     * country bit is counted too, so 513 (1|512) has two bits and ends as other.
     */
    public void setPairMode(int pairModes) {
        // Default kept when no branch below matches, including a zero mask.
        this.devicePairMode = DevicePairMode.other;
        if (countPairMode(pairModes) == 1) {
            if ((pairModes & 1) == 1) {
                this.devicePairMode = DevicePairMode.wired;
            } else if ((pairModes & 2) == 2) {
                this.devicePairMode = DevicePairMode.wifi;
            } else if ((pairModes & 8) == 8) {
                this.devicePairMode = DevicePairMode.ap;
            } else if ((pairModes & 16) == 16) {
                this.devicePairMode = DevicePairMode.localConfig;
            }
        } else if ((pairModes & 1) == 1 && (pairModes & 8) == 8) {
            this.devicePairMode = DevicePairMode.apAndWired;
        } else if ((pairModes & 8) == 8) {
            this.devicePairMode = DevicePairMode.ap;
        }

        // Decided independently of the mode choice above, so every call overwrites the flag.
        if ((pairModes & 512) == 512) {
            this.countryCode = true;
        } else {
            this.countryCode = false;
        }

    }

    public boolean getIsAP() {
        return this.isAP;
    }

    public void setIsAP(boolean isAP) {
        this.isAP = isAP;
    }

    public boolean isInitByApp() {
        return this.initByApp;
    }

    public void setInitByApp(boolean initByApp) {
        this.initByApp = initByApp;
    }

    public String getDevExist() {
        return this.devExist;
    }

    public void setDevExist(String exist) {
        this.devExist = exist;
    }

    public String getApId() {
        return this.apId;
    }

    public void setApId(String apId) {
        this.apId = apId;
    }

    public int getChannelNum() {
        return this.channelNum;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public int getChannelId() {
        return this.channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public int getApNum() {
        return this.apNum;
    }

    public void setApNum(int apNum) {
        this.apNum = apNum;
    }

    public int getWifiBand() {
        return this.wifiBand;
    }

    public void setWifiBand(int wifiBand) {
        this.wifiBand = wifiBand;
    }

    public String getAbiStr() {
        return this.abiStr;
    }

    /**
     * Only the joined string is kept; the list itself is not stored.
     */
    public void setAbiStr(List<String> abilities) {
        this.abiStr = this.getAbilityString(abilities);
    }

    public int getNcCode() {
        return this.ncCode;
    }

    public void setNcCode(int ncCode) {
        this.ncCode = ncCode;
    }

    public int getPlatForm() {
        return this.platForm;
    }

    public void setPlatForm(int platForm) {
        this.platForm = platForm;
    }

    public UpgradeInfo getUpgradeInfo() {
        return this.upgradeInfo;
    }

    public void setUpgradeInfo(UpgradeInfo upgradeInfo) {
        this.upgradeInfo = upgradeInfo;
    }

    public boolean isConfigCountry() {
        return this.countryCode;
    }

    /**
     * Counts set bits by clearing the lowest one on each pass, so 9 (binary 1001) takes two passes
     * and returns 2. Zero and negative masks return 0, which sends a negative mask to the
     * multi-mode branches of setPairMode.
     */
    private int countPairMode(int pairModes) {
        if (pairModes <= 0) {
            return 0;
        } else {
            int count;
            for(count = 0; pairModes != 0; ++count) {
                pairModes &= pairModes - 1;
            }

            return count;
        }
    }

    /**
     * Joins items with commas and drops the trailing comma, so ["a", "b"] gives "a,b". A null or
     * empty list gives an empty string, and a null item is appended as the text null.
     */
    public String getAbilityString(List<String> abilities) {
        if (abilities != null && abilities.size() != 0) {
            StringBuilder string = new StringBuilder();

            for (String str : abilities) {
                string.append(str).append(",");
            }

            // A non-empty list always appends at least one comma, so this removes that final
            // comma.
            if (string.length() != 0) {
                string.deleteCharAt(string.length() - 1);
            }

            return string.toString();
        } else {
            return "";
        }
    }

    public static enum DevicePairMode {
        wifi,
        wired,
        ap,
        other,
        apAndWired,
        localConfig;

        private DevicePairMode() {
        }
    }

    /**
     * Masks for testing pair-mode bits: 24 is the ap bit 8 plus the local-config bit 16.
     */
    public interface PairModeFlags {
        int apMode = 8;
        int apOrLocalConfigMode = 24;
    }
}
