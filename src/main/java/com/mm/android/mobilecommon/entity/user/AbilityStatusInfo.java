/*
 * Holds on/off ability flags for a device and for each of its channels, kept as string-to-string
 * maps. Channel flags sit in a SparseArray keyed by the integer channel number, and device flags
 * sit in one HashMap. The two static helpers read these maps through the getters and answer
 * whether a named property is switched on. The setters must have filled the maps first; until then
 * every lookup returns false.
 */
package com.mm.android.mobilecommon.entity.user;

import android.text.TextUtils;
import android.util.SparseArray;

import com.mm.android.mobilecommon.entity.DataInfo;

import java.util.HashMap;
import java.util.Map;

public class AbilityStatusInfo extends DataInfo  {
    SparseArray<HashMap<String ,String>> channelArray;
    HashMap<String,String> deviceMap;

    /**
     * Parses channelId as an int to index the SparseArray. For example, channelId "2" with map
     * {"alarm":"ON"} gives true for "alarm", because the match ignores case. A null info, an empty
     * id or name, an empty array, a non-numeric id, the id "-1" or an absent channel all give
     * false.
     */
    public static boolean getChannelPropertyStatusByName(AbilityStatusInfo abilityStatusInfo,String channelId, String propertyName) {
        if (null == abilityStatusInfo ||TextUtils.isEmpty(channelId)||TextUtils.isEmpty(propertyName)) {
            return false;
        }
        SparseArray<HashMap<String ,String>> channelArray = abilityStatusInfo.getChannelArray();
        if (null == channelArray || channelArray.size() == 0) {
            return false;
        }
        int channel = -1;
        try {
            channel = Integer.parseInt(channelId);
        } catch (NumberFormatException e) {
        }
        if (channel == -1) {
            return false;
        }

        Map<String, String> channelMap = channelArray.get(channel);
        if (null == channelMap) {
            return false;
        }

        return "on".equalsIgnoreCase(channelMap.get(propertyName));
    }

    /**
     * Follows the same rule for device-wide flags: only a stored value equal to "on", in any case,
     * gives true. A missing key yields null, which equalsIgnoreCase treats as no match.
     */
    public static boolean getDevicePropertyStatusByName(AbilityStatusInfo abilityStatusInfo,String propertyName) {
        if (null == abilityStatusInfo ||TextUtils.isEmpty(propertyName)) {
            return false;
        }
        Map<String, String> deviceMap = abilityStatusInfo.getDeviceMap();
        if (null == deviceMap || deviceMap.size() == 0) {
            return false;
        }
        return "on".equalsIgnoreCase(deviceMap.get(propertyName));
    }

    public SparseArray<HashMap<String,String>> getChannelArray() {
        return channelArray;
    }

    public HashMap<String,String> getDeviceMap() {
        return deviceMap;
    }

    public void setChannelArray(SparseArray<HashMap<String, String>> channelArray) {
        this.channelArray = channelArray;
    }

    public void setDeviceMap(HashMap<String, String> deviceMap) {
        this.deviceMap = deviceMap;
    }
}
