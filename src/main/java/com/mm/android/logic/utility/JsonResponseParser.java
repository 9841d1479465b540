/*
 * Converts JSON response strings about devices, channels, Wi-Fi, rings, notifications and shared
 * accounts into maps, lists and model objects, and builds one outgoing JSON body for shared
 * accounts. Every method is static and the class has no fields, so calls share no state and need
 * no order. Parse failures are caught and printed, and the method returns what it had built so far
 * or a sentinel such as -1. Some methods read the numeric Result field and fill data only when it
 * equals 20000; others gate on a Msg field equal to "Success". Methods given a list, map or model
 * object fill it in place rather than replacing it.
 */
package com.mm.android.logic.utility;

import android.text.TextUtils;
import android.util.SparseArray;

import com.mm.android.logic.db.AddDeviceInfo;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.Device;
import com.mm.android.mobilecommon.entity.RingsInfo;
import com.mm.android.logic.db.SharedAccount;
import com.mm.android.logic.db.SystemMessage;
import com.mm.android.logic.db.WlanInfo;
import com.mm.android.logic.params.DeviceVersion;
import com.mm.ralbeRaApi.RalbeRaComponentApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonResponseParser {
    /**
     * Builds {"Users": [...]} from each account's target account in list order; this is the same
     * Users array that parseSharedAccounts reads back into SharedAccount objects.
     */
    public static JSONObject toSharedAccountsJson(List<SharedAccount> sharedAccounts) {
        JSONObject jsonObject = new JSONObject();

        try {
            JSONArray userAccounts = new JSONArray();

            for (int i = 0; i < sharedAccounts.size(); i++) {
                SharedAccount sb = sharedAccounts.get(i);
                userAccounts.put(sb.getToAccount());
            }

            jsonObject.put("Users", userAccounts);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    // Turns "date hh:mm:ss" into "date-hh-mm-ss"
    private static String formatSunTime(String time) {
        // An empty string yields ""; any other input must hold a space followed by at least three
        // colon-separated fields, e.g. "D 12:30:45" becomes "D-12-30-45".
        if (!"".equals(time)) {
            String dateAndTime[] = time.split(" ");
            String timeParts[] = dateAndTime[1].split(":");

            return (dateAndTime[0] + "-" + timeParts[0] + "-" + timeParts[1] + "-" + timeParts[2]);
        }
        return "";
    }

    /**
     * Maps channelId to whether enable is exactly "on"; a missing channelId counts as channel 0
     * and a later entry with the same id overwrites an earlier one. Unlike
     * parseChannelEnableByDetail, a null message or missing channels array returns null rather
     * than an empty map, while unparseable JSON returns the empty map.
     */
    public static HashMap<Integer, Boolean> parseChannelEnableMap(String msg) {
        HashMap<Integer, Boolean> channelEnableMap = new HashMap<Integer, Boolean>();
        if (msg == null) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(msg);
            JSONArray channelsJson = jsonObject.optJSONArray("channels");

            if (channelsJson == null) {
                return null;
            }

            for (int i = 0; i < channelsJson.length(); i++) {
                JSONObject obj = channelsJson.optJSONObject(i);
                int channel = obj.optInt("channelId", 0);
                // Any other enable value, including a missing field, reads as false.
                boolean enable = obj.optString("enable").equals("on");
                channelEnableMap.put(channel, enable);
            }

            return channelEnableMap;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return channelEnableMap;
    }

    /**
     * Builds one RingsInfo per element of list and marks as checked the entries whose index equals
     * the top-level ringIndex. When ringIndex is absent it stays -1, so nothing is checked unless
     * an index is -1; a missing index reads as 0. For example ringIndex 2 with indices 0, 1, 2
     * checks only the third.
     */
    public static List<RingsInfo> parseRingsInfos(String msg) {
        List<RingsInfo> ringsInfos = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(msg);
            int ringIndex = -1;
            if (jsonObject.has("ringIndex")) {
                ringIndex = jsonObject.optInt("ringIndex", -1);
            }
            JSONArray channelsJson = jsonObject.optJSONArray("list");
            // An absent or empty list returns the empty result without error.
            if (channelsJson == null || channelsJson.length() <= 0) {
                return ringsInfos;
            }

            for (int i = 0; i < channelsJson.length(); i++) {
                JSONObject objJson = (JSONObject) channelsJson.get(i);
                if (objJson != null) {
                    RingsInfo info = new RingsInfo();
                    int index = objJson.optInt("index");
                    String name = objJson.optString("name");
                    info.setIndex(index);
                    info.setRingsName(name);
                    info.setChecked(ringIndex == index);
                    ringsInfos.add(info);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ringsInfos;
    }

    /**
     * Returns percent only when Msg is exactly "Success"; any other Msg, a missing field or
     * unparseable input falls through to -1.
     */
    public static int parsePercent(String msg) {
        try {
            JSONObject root = new JSONObject(msg);
            String msgStr = root.getString("Msg");

            if (msgStr.equals("Success")) {
                return root.getInt("percent");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Reads the channel id from the string field channleId and the enable state from only the
     * first element of that channel's detail array. Channels with no detail array get no entry, a
     * first detail element that is not an object gives false, and a blank channleId maps to
     * channel 0.
     */
    public static HashMap<Integer, Boolean> parseChannelEnableByDetail(String msg) {
        HashMap<Integer, Boolean> channelEnableMap = new HashMap<Integer, Boolean>();
        if (msg == null) {
            return channelEnableMap;
        }

        try {
            JSONObject messageJson = new JSONObject(msg);
            JSONArray channelsJson = messageJson.optJSONArray("channels");

            if (channelsJson == null) {
                return channelEnableMap;
            }

            for (int i = 0; i < channelsJson.length(); i++) {
                JSONObject obj = channelsJson.optJSONObject(i);

                String channelTemp = obj.optString("channleId");
                int channel = 0;
                if (!TextUtils.isEmpty(channelTemp)) {
                    channel = Integer.parseInt(channelTemp);
                }

                JSONArray array = obj.optJSONArray("detail");

                if (array != null) {
                    JSONObject obj2 = array.optJSONObject(0);
                    boolean enable = obj2 != null && obj2.optString("enable").equals("on");
                    channelEnableMap.put(channel, enable);
                }
            }

            return channelEnableMap;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return channelEnableMap;
    }

    /**
     * Unlike parseChannelEnableByDetail, every detail element is kept, keyed by its type, and
     * every channel gets an entry even without a detail array, in which case its map is empty. For
     * example detail [{type a, enable on}, {type b, enable off}] gives {a=true, b=false}.
     */
    public static SparseArray<HashMap<String, Boolean>> parseChannelDetailMap(String msg) {
        SparseArray<HashMap<String, Boolean>> channelEnableMap = new SparseArray<>();

        if (msg == null) {
            return channelEnableMap;
        }

        try {
            JSONObject messageJson = new JSONObject(msg);
            JSONArray channelsJson = messageJson.optJSONArray("channels");

            if (channelsJson == null) {
                return channelEnableMap;
            }

            for (int i = 0; i < channelsJson.length(); i++) {
                JSONObject obj = channelsJson.optJSONObject(i);

                String channelTemp = obj.optString("channleId");
                int channel = 0;
                if (!TextUtils.isEmpty(channelTemp)) {
                    channel = Integer.parseInt(channelTemp);
                }

                JSONArray array = obj.optJSONArray("detail");
                HashMap<String, Boolean> details = new HashMap<>();
                if (array != null) {
                    for (int j = 0; j < array.length(); j++) {
                        JSONObject obj2 = array.optJSONObject(j);
                        if (obj2 != null) {
                            // A missing type becomes the empty-string key, and a repeated type
                            // keeps the last enable value seen.
                            String type = obj2.optString("type", "");
                            boolean enable = obj2.optString("enable").equals("on");
                            details.put(type, enable);
                        }
                    }
                }
                channelEnableMap.put(channel, details);
            }

            return channelEnableMap;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return channelEnableMap;
    }

    /**
     * Uses strict getters, so a missing Channels-CS, ID or CS key, or an ID that cannot be read as
     * an int, stops parsing; channels read before that stay in the returned map and the rest are
     * dropped.
     */
    public static HashMap<Integer, List<String>> parseChannelCsMap(String msg) {
        HashMap<Integer, List<String>> channelsMap = new HashMap<Integer, List<String>>();

        try {
            JSONObject messageJson = new JSONObject(msg);
            JSONArray array = messageJson.getJSONArray("Channels-CS");

            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                int channelId = obj.getInt("ID");
                JSONArray subArray = obj.getJSONArray("CS");
                List<String> tmp = new ArrayList<>();
                for (int j = 0; j < subArray.length(); j++) {
                    tmp.add(subArray.getString(j));
                }
                channelsMap.put(channelId, tmp);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return channelsMap;
    }

    /**
     * Keys are device types lower-cased, the same casing parseDeviceCsList gives its entries, so
     * the two results can be compared directly. A null message, missing device array or bad JSON
     * all give an empty map.
     */
    public static HashMap<String, Boolean> parseDeviceEnableMap(String msg) {
        HashMap<String, Boolean> deviceEnableMap = new HashMap<String, Boolean>();
        if (msg == null) {
            return deviceEnableMap;
        }

        try {
            JSONObject messageJson = new JSONObject(msg);
            JSONArray devicesJson = messageJson.optJSONArray("device");
            if (devicesJson == null) {
                return deviceEnableMap;
            }

            for (int i = 0; i < devicesJson.length(); i++) {
                JSONObject obj = devicesJson.optJSONObject(i);
                String deviceName = obj.optString("type").toLowerCase();
                boolean enable = obj.optString("enable").equals("on");
                deviceEnableMap.put(deviceName, enable);
            }

            return deviceEnableMap;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return deviceEnableMap;
    }

    /**
     * Collects Device-CS strings lower-cased; if the key is missing or an element cannot be read,
     * the entries gathered before the failure are returned.
     */
    public static List<String> parseDeviceCsList(String content) {
        List<String> deviceCsList = new ArrayList<String>();

        try {
            JSONObject messageJson = new JSONObject(content);
            JSONArray array = messageJson.getJSONArray("Device-CS");
            for (int i = 0; i < array.length(); i++) {
                String entry = array.getString(i);
                deviceCsList.add(entry.toLowerCase());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return deviceCsList;
    }

    /**
     * Fills the caller's AddDeviceInfo in place and returns the Result code, or -1 when the target
     * is null or no Result could be read. Fields are written only when Result is 20000; any other
     * code returns with the object untouched.
     */
    public static int fillAddDeviceInfo(AddDeviceInfo addDeviceInfo, String strInfo) {
        int result = -1;

        if (addDeviceInfo == null) {
            return result;
        }

        try {
            JSONObject object = new JSONObject(strInfo);
            result = object.getInt("Result");
            // Family, Class and PairMode are reset to "" or 0 when absent, clearing values from an
            // earlier fill; DevExist, PlatForm, On-Off-Line, ServerDevSerial, Users, WiFiBand and
            // deviceModel keep their previous values when absent.
            if (result == 20000) {
                if (object.has("DevExist")) {
                    addDeviceInfo.setDevExist(object.getString("DevExist"));
                }

                if (object.has("PlatForm")) {
                    addDeviceInfo.setPlatForm(object.getInt("PlatForm"));
                }

                if (object.has("On-Off-Line")) {
                    addDeviceInfo.setOnOffLine(object.getInt("On-Off-Line"));
                }

                if (object.has("ServerDevSerial")) {
                    addDeviceInfo.setDeviceSerial(object.getString("ServerDevSerial"));
                }

                if (object.has("Family")) {
                    addDeviceInfo.setDeviceFamily(object.getString("Family"));
                } else {
                    addDeviceInfo.setDeviceFamily("");
                }

                if (object.has("Class")) {
                    addDeviceInfo.setmClass(object.getString("Class"));
                } else {
                    addDeviceInfo.setmClass("");
                }

                if (object.has("PairMode")) {
                    addDeviceInfo.setPairMode(object.getInt("PairMode"));
                } else {
                    addDeviceInfo.setPairMode(0);
                }

                if (object.has("Users")) {
                    JSONArray Users = object.getJSONArray("Users");
                    List<String> users = new ArrayList<String>();
                    for (int i = 0; i < Users.length(); i++) {
                        String user = Users.getString(i);
                        users.add(user);
                    }
                    addDeviceInfo.setUsers(users);
                }

                if (object.has("WiFiBand")) {
                    addDeviceInfo.setWifiBand(object.optInt("WiFiBand", -1));
                }

                // This runs after Family has been applied, so for the two listed model strings the
                // family becomes Doorbell whatever Family held.
                if (object.has("deviceModel")) {
                    addDeviceInfo.setDeviceModel(object.getString("deviceModel"));
                    if (object.getString("deviceModel").equals("B451AJ") || object.getString("deviceModel").equals("ACCHM1")) {
                        addDeviceInfo.setDeviceFamily("Doorbell");
                    }
                }

                // An empty or non-array Device-CS leaves the stored list as it was rather than
                // clearing it.
                if (object.has("Device-CS")) {
                    JSONArray abiArr = object.optJSONArray("Device-CS");
                    if (abiArr == null || abiArr.length() == 0) {
                    } else {
                        List<String> abis = new ArrayList<String>();
                        for (int i = 0; i < abiArr.length(); i++) {
                            String cs = abiArr.getString(i);
                            abis.add(cs);
                        }
                        addDeviceInfo.setAbiStr(abis);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Builds a new AddDeviceInfo from the same response format as fillAddDeviceInfo but does not
     * return the Result code, so a failed or non-20000 response comes back as a freshly
     * constructed object with none of these setters called. It also reads IsAp, sets Class only
     * when present and does not derive the family from deviceModel.
     */
    public static AddDeviceInfo parseAddDeviceInfo(String strInfo) {
        AddDeviceInfo addDeviceInfo = new AddDeviceInfo();

        try {
            JSONObject object = new JSONObject(strInfo);
            int result = object.getInt("Result");
            // Only a Result of 20000 fills fields; the Result value itself is not stored anywhere.
            if (result == 20000) {
                if (object.has("DevExist")) {
                    addDeviceInfo.setDevExist(object.getString("DevExist"));
                }

                if (object.has("PlatForm")) {
                    addDeviceInfo.setPlatForm(object.getInt("PlatForm"));
                }

                if (object.has("On-Off-Line")) {
                    addDeviceInfo.setOnOffLine(object.getInt("On-Off-Line"));
                }

                if (object.has("ServerDevSerial")) {
                    addDeviceInfo.setDeviceSerial(object.getString("ServerDevSerial"));
                }

                addDeviceInfo.setDeviceFamily(object.has("Family") ? object.getString("Family") : "");

                if (object.has("PairMode")) {
                    addDeviceInfo.setPairMode(object.getInt("PairMode"));
                } else {
                    addDeviceInfo.setPairMode(0);
                }

                // IsAP is set to true only when IsAp equals 1; otherwise the setter is not called
                // and the constructor's value stays.
                if (object.has("IsAp") && object.getInt("IsAp") == 1) {
                    addDeviceInfo.setIsAP(true);
                }

                if (object.has("Class")) {
                    addDeviceInfo.setmClass(object.getString("Class"));
                }

                if (object.has("Users")) {
                    JSONArray Users = object.getJSONArray("Users");
                    List<String> users = new ArrayList<String>();
                    for (int i = 0; i < Users.length(); i++) {
                        String user = Users.getString(i);
                        users.add(user);
                    }
                    addDeviceInfo.setUsers(users);
                }

                if (object.has("WiFiBand")) {
                    addDeviceInfo.setWifiBand(object.optInt("WiFiBand", -1));
                }

                if (object.has("deviceModel")) {
                    addDeviceInfo.setDeviceModel(object.getString("deviceModel"));
                }

                if (object.has("Device-CS")) {
                    JSONArray abiArr = object.optJSONArray("Device-CS");
                    if (abiArr == null || abiArr.length() == 0) {
                    } else {
                        List<String> abis = new ArrayList<String>();
                        for (int i = 0; i < abiArr.length(); i++) {
                            String cs = abiArr.getString(i);
                            abis.add(cs);
                        }
                        addDeviceInfo.setAbiStr(abis);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return addDeviceInfo;
    }

    /**
     * Reads time settings nested under Content with capitalised keys and stores the sum-time
     * strings unchanged, unlike parseDeviceTimeJson, which reads top-level keys and reformats
     * them. AreaIndex defaults to -1 and TimeZone to 0 when absent; a missing Content returns a
     * new Device with none of these set.
     */
    public static Device parseDeviceTimeContent(String content) {
        Device deviceTime = new Device();

        try {
            JSONObject messageJson = new JSONObject(content);
            JSONObject devicesJson = messageJson.getJSONObject("Content");

            deviceTime.setAreaIndex(devicesJson.optInt("AreaIndex", -1));
            deviceTime.setTimeZone(devicesJson.optInt("TimeZone"));
            deviceTime.setBeginSunTime(devicesJson.optString("BeginSumTime"));
            deviceTime.setEndSumTime(devicesJson.optString("EndSumTime"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return deviceTime;
    }

    /**
     * Reads top-level camel-case keys and passes both sun times through formatSunTime, so a
     * missing time becomes "" and "D 08:00:00" becomes "D-08-00-00".
     */
    public static Device parseDeviceTimeJson(String content) {
        Device deviceTime = new Device();

        try {
            JSONObject devicesJson = new JSONObject(content);

            deviceTime.setAreaIndex(devicesJson.optInt("areaIndex", -1));
            deviceTime.setTimeZone(devicesJson.optInt("timeZone"));

            String start = formatSunTime(devicesJson.optString("beginSunTime"));
            String end = formatSunTime(devicesJson.optString("endSunTime"));
            deviceTime.setBeginSunTime(start);
            deviceTime.setEndSumTime(end);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return deviceTime;
    }

    /**
     * Maps channelId to status; a missing channels array or bad JSON returns whatever was
     * collected, possibly nothing.
     */
    public static HashMap<Integer, Integer> parseChannelStatusMap(String content) {
        HashMap<Integer, Integer> channelStatusMap = new HashMap<Integer, Integer>();

        try {
            JSONObject messageJson = new JSONObject(content);
            JSONArray array = messageJson.getJSONArray("channels");

            // An empty channels array returns the single entry {0=0} instead of an empty map.
            if (array.length() == 0) {
                channelStatusMap.put(0, 0);
                return channelStatusMap;
            }

            for (int i = 0; i < array.length(); i++) {
                // Each element is turned back into text and parsed into a fresh JSONObject before
                // its values are cast to Integer.
                JSONObject object = new JSONObject(array.get(i).toString());
                int channelId = (Integer) object.get("channelId");
                int status = (Integer) object.get("status");
                channelStatusMap.put(channelId, status);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return channelStatusMap;
    }

    /**
     * Updates the given channels in place, using channelId as a list index, and skips ids at or
     * past the list size. Returns 0 once all entries are applied and -1 for null or empty input or
     * a JSON error; channels handled before an error keep their new values.
     */
    public static int applyWifiLinkInfo(List<Channel> channels, String content) {
        if (channels == null || channels.size() == 0 || content == null || content.length() == 0) {
            return -1;
        }

        try {
            JSONObject messageJson = new JSONObject(content);
            JSONArray info = messageJson.getJSONArray("channels");

            for (int i = 0; i < info.length(); i++) {
                JSONObject jsonObject = info.getJSONObject(i);
                int channelId = jsonObject.getInt("channelId");

                if (channelId < channels.size()) {
                    Channel channel = channels.get(channelId);
                    // linkEnable true stores 1 and false stores 0, e.g. channelId 1 with
                    // linkEnable true sets 1 on the channel at index 1.
                    if ((Boolean) jsonObject.opt("linkEnable")) {
                        channel.setWifiLinkEnable(1);
                    } else {
                        channel.setWifiLinkEnable(0);
                    }
                    channel.setWifiSSID(jsonObject.getString("SSID"));
                    channel.setWifiIntensity(jsonObject.getInt("intensity"));
                }
            }
            return 0;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return -1;
    }

    public static int parseDeviceVersions(String content, List<DeviceVersion> deviceVersions) {
        // 60002 is returned only when the output list is null; success gives 20000, and any other
        // outcome takes the code from RalbeRaComponentApi.
        int retCode = 60002;

        if (deviceVersions == null) {
            return retCode;
        }

        try {
            JSONObject messageJson = new JSONObject(content);
            String msg = messageJson.getString("Msg");

            if (msg.equals("Success")) {
                // Versions are appended to the caller's list, which is not cleared first, and a
                // JSON error midway leaves the entries already added in it.
                JSONArray array1 = messageJson.getJSONArray("Devices");
                for (int i = 0; i < array1.length(); i++) {
                    DeviceVersion version = new DeviceVersion();
                    JSONObject jsonObject = array1.getJSONObject(i);
                    version.setDeviceSN(jsonObject.optString("SN", ""));
                    version.setStatues(jsonObject.optString("Status", ""));
                    version.setSEVersion(jsonObject.optString("SWVersion", ""));
                    version.setSoftBuild(jsonObject.optString("SoftBuild", ""));
                    version.setUpgradeVersion(jsonObject.optString("UpgradeVersion", ""));
                    version.setUpgradeBuild(jsonObject.optString("UpgradeBuild", ""));
                    version.setUpgradeDescription(jsonObject.optString("UpgradeDescription", ""));
                    version.setUpgradeUrl(jsonObject.optString("UpgradeUrl", ""));
                    deviceVersions.add(version);
                }
                retCode = 20000;
            } else {
                // Both a non-Success Msg and a parse failure take the code from the component API
                // rather than from any field of this response.
                retCode = RalbeRaComponentApi.instance().GetErrorCode();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            retCode = RalbeRaComponentApi.instance().GetErrorCode();
        }

        return retCode;
    }

    /**
     * Returns the electric value of the first electricitys entry whose channelId equals channel,
     * or -1 when msg is empty, no entry matches or the JSON cannot be parsed. For example channel
     * 2 against entries for channels 1 and 2 returns the second entry's electric.
     */
    public static int parseElectricity(int channel, String msg) {
        if (msg != null && msg.length() > 0) {
            try {
                JSONObject json = new JSONObject(msg);
                JSONArray electricitys = json.getJSONArray("electricitys");
                if (electricitys.length() > 0) {
                    for (int i = 0; i < electricitys.length(); i++) {
                        JSONObject electricity = electricitys.getJSONObject(i);
                        int channelId = (Integer) electricity.opt("channelId");
                        if (channelId == channel) {
                            return (Integer) electricity.opt("electric");
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Returns the top-level Result integer, or -1 for a null or empty message, bad JSON or a
     * missing Result.
     */
    public static int parseResultCode(String message) {
        int resultCode = -1;

        if (TextUtils.isEmpty(message)) {
            return resultCode;
        }

        try {
            JSONObject json = new JSONObject(message);
            resultCode = json.getInt("Result");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultCode;
    }

    /**
     * Finds the first channels entry whose channelId equals channel and returns its intensity when
     * linkEnable is true, -2 when it is false, and -1 when msg is empty, nothing matches or
     * parsing fails; e.g. a matching channel with linkEnable false gives -2 whatever its
     * intensity.
     */
    public static int parseWifiIntensity(int channel, String msg) {
        if (msg != null && msg.length() > 0) {
            try {
                JSONObject json = new JSONObject(msg);
                JSONArray channels = json.getJSONArray("channels");
                if (channels.length() > 0) {
                    for (int i = 0; i < channels.length(); i++) {
                        JSONObject channelObj = channels.getJSONObject(i);
                        int channelId = (Integer) channelObj.opt("channelId");
                        if (channelId == channel) {
                            if ((Boolean) channelObj.opt("linkEnable")) {
                                return (Integer) channelObj.opt("intensity");
                            } else {
                                return -2;
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Msg must be present for Result to be read, though its value is not checked; with Msg present
     * a missing Result gives 0, and bad JSON or no Msg gives -1.
     */
    public static int parseResultOnly(String message) {
        int resultCode;

        try {
            JSONObject json = new JSONObject(message);
            String msg = json.getString("Msg");
            resultCode = json.optInt("Result");
        } catch (JSONException e) {
            resultCode = -1;

            e.printStackTrace();
        }

        return resultCode;
    }

    /**
     * Returns a two-element array holding the Result code and a Wi-Fi flag that is 1 only when
     * enable is the string "true"; both stay 0 unless Msg is "Success", including on parse errors.
     * Scanned networks are appended to the caller's list.
     */
    public static int[] parseWlanInfos(String message, List<WlanInfo> wlanInfos) {
        WlanInfo wlanInfo;
        int[] result = new int[2];

        try {
            JSONObject json = new JSONObject(message);
            String msg = json.getString("Msg");
            int resultCode = json.optInt("Result");
            if (msg.equals("Success")) {
                String enable = json.optString("enable");
                int isWifi = "true".equals(enable) ? 1 : 0;
                JSONArray infos = json.optJSONArray("infos");

                result[0] = resultCode;
                result[1] = isWifi;
                if (infos == null || infos.length() == 0) {
                    return result;
                }

                for (int i = 0; i < infos.length(); i++) {
                    wlanInfo = new WlanInfo();
                    JSONObject jsonObject = infos.getJSONObject(i);
                    String SSID = jsonObject.optString("SSID");
                    // Entries with an empty or missing SSID are dropped before any WlanInfo field
                    // is set.
                    if (TextUtils.isEmpty(SSID)) {
                        continue;
                    }
                    String BSSID = jsonObject.optString("BSSID");
                    String status = jsonObject.optString("status");
                    String auth = jsonObject.optString("auth");
                    int intensity = jsonObject.optInt("intensity");
                    wlanInfo.setWlanSSID(SSID);
                    int authMode;
                    // Any auth other than exactly "OPEN", including a missing one, is stored as
                    // mode 1.
                    if (!"OPEN".equals(auth)) {
                        authMode = 1;
                    } else {
                        authMode = 0;
                    }
                    wlanInfo.setWlanBSSID(BSSID);
                    wlanInfo.setWlanAuthMode(authMode);
                    // Quality is intensity scaled by 20, e.g. intensity 3 gives 60.
                    wlanInfo.setWlanQuality(intensity * 20);
                    wlanInfos.add(wlanInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Writes the SSID into the given item only when Msg is "Success", using "" if SSID is absent.
     * Returns Result, 0 when absent, or -1 when the JSON cannot be parsed or Msg is missing, since
     * Msg is read before Result.
     */
    public static int parseWlanSsid(String information, WlanInfo wlanInfoItem) {
        int resultCode = -1;

        try {
            JSONObject messageJson = new JSONObject(information);
            String msg = messageJson.getString("Msg");
            resultCode = messageJson.optInt("Result");
            boolean isWifi = messageJson.optBoolean("linkEnable");
            if (msg.equals("Success")) {
                String jsonElem = messageJson.optString("SSID");
                wlanInfoItem.setWlanSSID(jsonElem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return resultCode;
    }

    /**
     * Appends one SystemMessage per Nty entry, each tagged with the caller's notifyType, only when
     * Result is 20000, and returns that Result or -1 for null or unreadable input. title, time,
     * content and image are all required; an entry missing one ends the loop, keeping messages
     * added before it.
     */
    public static int parseSystemMessages(String msg, int notifyType, List<SystemMessage> systemNotifications) {
        int result = -1;

        if (msg == null) {
            return result;
        }

        try {
            JSONObject resultJson = new JSONObject(msg);
            result = resultJson.getInt("Result");

            if (result == 20000) {
                JSONArray Ntys = resultJson.getJSONArray("Nty");
                for (int i = 0; i < Ntys.length(); i++) {
                    JSONObject object = Ntys.getJSONObject(i);

                    SystemMessage sn = new SystemMessage();

                    String title = object.getString("title");
                    String time = object.getString("time");
                    String content = object.getString("content");
                    String image = object.getString("image");
                    sn.setNotifyTitle(title);
                    // The raw time string goes through TimeUtils.formatEpochSecondsString before
                    // it is stored.
                    sn.setNotifyTime(TimeUtils.formatEpochSecondsString(time));
                    sn.setNotifyContent(content);
                    sn.setNotifyImage(image);
                    sn.setNotifyType(notifyType);

                    systemNotifications.add(sn);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Reverses toSharedAccountsJson: when Result is 20000, each string in Users becomes a
     * SharedAccount tied to deviceSN and is appended to the caller's list. Returns Result, or -1
     * for null or unreadable input.
     */
    public static int parseSharedAccounts(String msg, String deviceSN, List<SharedAccount> sharedAccounts) {
        int result = -1;

        if (msg == null) {
            return result;
        }

        try {
            JSONObject resultJson = new JSONObject(msg);
            result = resultJson.getInt("Result");

            if (result == 20000) {
                JSONArray Users = resultJson.getJSONArray("Users");
                for (int i = 0; i < Users.length(); i++) {
                    String toAccount = Users.getString(i);

                    SharedAccount sa = new SharedAccount();
                    sa.setDeviceSN(deviceSN);
                    sa.setToAccount(toAccount);

                    sharedAccounts.add(sa);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * When Result is 20000, fills the caller's map with channelId to streamType, overwriting
     * entries with the same id; returns Result, or -1 for a null message or unreadable JSON. An
     * entry missing either field stops the loop, keeping entries already put.
     */
    public static int parseChannelStreamTypes(String msg, Map<Integer, String> channelStreamTypeMap) {
        int result = -1;

        if (msg == null) {
            return result;
        }

        try {
            JSONObject messageJson = new JSONObject(msg);
            result = messageJson.getInt("Result");

            if (result == 20000) {
                JSONArray array = messageJson.getJSONArray("channels");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    int channelID = object.getInt("channelId");
                    String streamType = object.getString("streamType");

                    channelStreamTypeMap.put(channelID, streamType);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
