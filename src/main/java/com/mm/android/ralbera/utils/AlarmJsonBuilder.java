/*
 * Turns a device and a map from alarm type names to channel numbers into a JSON string of alarm
 * settings, and reads the integer Result field back out of a JSON reply. buildAlarmJson puts the
 * three storage alarm names into a device-level list and every other name into per-channel lists
 * held in a SparseArray, then writes those lists out. parseResultCode does not depend on it.
 */
package com.mm.android.ralbera.utils;

import android.util.SparseArray;

import com.mm.android.logic.db.Device;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper class
 * 该类实现了一些与 json 相关的操作
 */
public class AlarmJsonBuilder {

    /**
     * Returns null when device or alarmTypes is null. Example: {StorageFailure: null, Motion: [0,
     * 2]} gives alarmtype [StorageFailure] and channels [{channelid 0, channelalarmtype [{type
     * Motion}]}, {channelid 2, channelalarmtype [{type Motion}]}].
     */
    public static String buildAlarmJson(Device device, HashMap<String, LinkedList<Integer>> alarmTypes, int maxChannelCount) throws JSONException {

        if (device == null || alarmTypes == null)
            return null;

        JSONObject rst = new JSONObject();

        rst.put("servertype", "RalbeRa");
        rst.put("effectivetime", "2147483647");
        rst.put("devicename", device.getDeviceName());
        rst.put("deviceid", device.getSN());

        JSONArray deviceAlarmTypes = new JSONArray();
        JSONArray channels = new JSONArray();

        SparseArray<LinkedList<String>> channelsAlarmTypes = new SparseArray<LinkedList<String>>();
        // Seeds an empty list for every channel below the larger of the device's channel count and
        // maxChannelCount. These lists stay empty unless an alarm names the channel, and empty
        // lists are dropped at output.
        for (int channel = 0; channel < Math.max(device.getChannelCount(), maxChannelCount); channel++) {
            channelsAlarmTypes.put(channel, new LinkedList<String>());
        }

        Iterator<Map.Entry<String, LinkedList<Integer>>> iterator = alarmTypes.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, LinkedList<Integer>> data = iterator.next();
            if (data.getKey() == null)
                continue;
            // The three storage names are device-wide, so they are kept even when their channel
            // list is null or empty.
            if (data.getKey().equals("StorageNotExist")
                    || data.getKey().equals("StorageLowSpace")
                    || data.getKey().equals("StorageFailure")) {
                deviceAlarmTypes.put(data.getKey());
            } else {
                if (data.getValue() == null || data.getValue().size() == 0)
                    continue;
                for (int channel : data.getValue()) {
                    // A channel at or beyond the seeded range gets its list created on first use,
                    // so no named channel is lost.
                    if (channelsAlarmTypes.get(channel) == null) {
                        channelsAlarmTypes.put(channel, new LinkedList<String>());
                    }
                    channelsAlarmTypes.get(channel).add(data.getKey());
                }
            }
        }

        // alarmtype is written only when a storage alarm is present, while channels is always
        // written, possibly as an empty array.
        if (deviceAlarmTypes.length() != 0) {
            rst.put("alarmtype", deviceAlarmTypes);
        }

        // SparseArray keeps its keys sorted, so channel entries come out in ascending channel
        // order.
        for (int index = 0; index < channelsAlarmTypes.size(); index++) {
            // keys may be sparse when an alarm names a channel beyond the channel count
            int channel = channelsAlarmTypes.keyAt(index);
            LinkedList<String> channelAlarmTypes = channelsAlarmTypes.valueAt(index);
            if (channelAlarmTypes.size() == 0)
                continue;
            JSONObject channelData = new JSONObject();
            JSONArray array = new JSONArray();
            for (String type : channelAlarmTypes) {
                JSONObject object = new JSONObject();
                object.put("type", type);
                array.put(object);
            }
            channelData.put("channelid", channel);
            channelData.put("channelalarmtype", array);
            channels.put(channelData);
        }

        rst.put("channels", channels);

        return rst.toString();
    }

    /**
     * Returns the Result field as an int, or -1 when json is null, malformed, lacks Result or
     * holds a value that can't be read as an int. A reply whose Result is really -1 looks the same
     * as a failure.
     */
    public static int parseResultCode(String json) {
        int rst = -1;
        try {
            JSONObject data = new JSONObject(json);
            int code = data.getInt("Result");
            return code;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rst;
    }
}
