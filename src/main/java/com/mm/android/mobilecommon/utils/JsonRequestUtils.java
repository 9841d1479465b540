/*
 * Builds the JSON request parameters for device, channel, push and stream settings, either as
 * org.json objects or as strings, and reads the Result code or a Gson-typed body from replies.
 * Most builders catch JSONException, print it and return whatever was filled in so far;
 * buildPushJson and convertDstConfigJson throw it instead. parseResponse shares one Gson instance,
 * created on first use by getGson. escapeString chains two escaping passes for text placed inside
 * hand-built strings.
 */
package com.mm.android.mobilecommon.utils;

import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.mm.android.mobilecommon.base.BaseResponse2;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonRequestUtils {
    /**
     * Starts as null and is created on the first getGson call, then reused.
     */
    private static Gson gson;

    /**
     * The JSON pass runs first, so the backslashes it adds are doubled by escapeQuotes: a newline
     * becomes backslash-n and then two backslashes before n, and a double quote ends up as two
     * backslashes before the quote. A null argument throws NullPointerException in
     * escapeJsonChars.
     */
    public static String escapeString(String str) {
        return escapeQuotes(escapeJsonChars(str));
    }

    /**
     * Only the double quote, the slash and the control characters \b, \f, \n, \r and \t get
     * two-character escapes; backslashes are left for escapeQuotes.
     */
    private static String escapeJsonChars(String str) {
        StringBuilder escapedString = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char ch = str.charAt(i);
            switch (ch) {
                case '\"':
                    escapedString.append("\\\"");
                    break;
                case '\f':
                    escapedString.append("\\f");
                    break;
                case '\n':
                    escapedString.append("\\n");
                    break;
                case '\r':
                    escapedString.append("\\r");
                    break;
                case '\t':
                    escapedString.append("\\t");
                    break;
                case '/':
                    escapedString.append("\\/");
                    break;
                case '\b':
                    escapedString.append("\\b");
                    break;
                default:
                    escapedString.append(ch);
                    break;
            }
        }
        return escapedString.toString();
    }

    private static String escapeQuotes(String str) {
        if (str == null)
            str = "";
        StringBuilder resBuffer = new StringBuilder(str);
        // The length is read again on each pass because every insert makes the buffer one
        // character longer; "it's" becomes "it\'s".
        for (int i = 0; i < resBuffer.length(); i++) {
            if (resBuffer.charAt(i) == '\'' || resBuffer.charAt(i) == '\\') {
                resBuffer.insert(i, '\\');
                // skip the inserted backslash; the loop increment skips the escaped char
                i++;
            }
        }
        return resBuffer.toString();
    }

    /**
     * Expects at least five fields separated by '-' and maps "a-b-c-d-e" to "a-b c:d:e", so
     * "03-12-02-00-00" becomes "03-12 02:00:00". Fields past the fifth are dropped, and fewer than
     * five throw ArrayIndexOutOfBoundsException.
     */
    private static String formatDateTime(String timeInfo) {
        if ("".equals(timeInfo))
            return "";
        String[] times = timeInfo.split("-");
        return times[0] + "-" + times[1] + " " + times[2] + ":" + times[3] + ":" + times[4];
    }

    /**
     * gPSInfo must hold at least two values, longitude at [0] and latitude at [1]; a shorter array
     * throws an uncaught ArrayIndexOutOfBoundsException. A NaN or infinite coordinate makes put
     * throw JSONException, which leaves the object without gpsInfo and Serial. A null or empty
     * serial is sent as "".
     */
    public static JSONObject buildLoginWithGps(String serial, String username, String password, double[] gPSInfo) {
        JSONObject json = new JSONObject();
        try {
            json.put("Code", "");
            json.put("DevUser", username);
            json.put("DevPwd", password);
            JSONObject gPSInfoJSONObject = new JSONObject();
            gPSInfoJSONObject.put("longitude", gPSInfo[0]);
            gPSInfoJSONObject.put("latitude", gPSInfo[1]);
            json.put("gpsInfo", gPSInfoJSONObject);
            json.put("Serial", TextUtils.isEmpty(serial) ? "" : serial);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static JSONObject buildChannelNameJson(int channelId, String channelName) {
        JSONObject json = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject object = new JSONObject();
            object.put("ChannelID", channelId);
            object.put("Name", channelName);
            // Puts the only channel at index 0, so Channels is a one-element array.
            jsonArray.put(0, object);
            json.put("Channels", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static JSONObject buildCloudKeyJson(String key) {
        JSONObject json = new JSONObject();
        try {
            // The object stays empty if md5Hex fails or the put throws.
            json.put("CloudKey", Md5Utils.md5Hex(key).toLowerCase());
        } catch (NoSuchAlgorithmException | JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static JSONObject buildImageTypeJson(int index) {
        JSONObject json = new JSONObject();
        try {
            json.put("ImageType", index);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static JSONObject buildDevNameJson(String newDevName) {
        JSONObject json = new JSONObject();
        try {
            json.put("DevName", newDevName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static JSONObject buildDevPwdJson(String pwd) {
        JSONObject json = new JSONObject();
        try {
            json.put("DevPwd", pwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    public static <T> BaseResponse2<T> parseResponse(String json, Class<T> clazz) {
        BaseResponse2<T> response = getGson().fromJson(json, BaseResponse2.class);
        if (response == null) {
            return null;
        }
        // Reads the field directly because getGson on the line above has already created it. The
        // whole reply is parsed a second time into clazz, so clazz takes its fields from the top
        // level of the JSON, not from a nested node. A reply that Gson maps to null, such as an
        // empty string, returns null, and malformed JSON throws an uncaught JsonSyntaxException.
        response.setData(gson.fromJson(json, clazz));
        return response;
    }

    public static JSONObject buildRealPlayJson(String sDKField, String devUuid) {
        JSONObject json = new JSONObject();
        try {
            // Only operate and device-id vary; channel 1, subtype 1, encrypt 0 and type "real" are
            // fixed.
            json.put("operate", sDKField);
            json.put("encode", "dh");
            json.put("device-id", devUuid);
            json.put("type", "real");
            json.put("channel", 1);
            json.put("subtype", 1);
            json.put("encrypt", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * @throws JSONException 参数拼装
     */
    public static String buildPushJson(HashMap<String, LinkedList<Integer>> integerHashMap, String title) throws JSONException {
        // Each map entry becomes one Content item with the key as Code and its list as Indexs.
        // HashMap order is unspecified, so the order of Content items can differ between calls
        // with equal maps.
        JSONObject paramsJson = new JSONObject();
        paramsJson.put("Name", "push-" + title);
        JSONArray contentJson = new JSONArray();
        for (Map.Entry<String, LinkedList<Integer>> entry : integerHashMap.entrySet()) {
            JSONObject tempJsonObject = new JSONObject();
            JSONArray indexJson = new JSONArray(entry.getValue());
            tempJsonObject.put("Code", entry.getKey());
            tempJsonObject.put("Indexs", indexJson);
            contentJson.put(tempJsonObject);
        }
        paramsJson.put("Content", contentJson);
        return paramsJson.toString();
    }

    /**
     * 与 buildPushJson 的 Content 节点相同，但没有外层的 Name 节点
     */
    public static String buildIndexsJson(HashMap<String, LinkedList<Integer>> alarmTypeList) {
        JSONArray jsonArray = new JSONArray();
        for (Map.Entry<String, LinkedList<Integer>> alarmType : alarmTypeList.entrySet()) {
            JSONObject jsonObject;
            // The try sits inside the loop, so an entry that fails is dropped while the others are
            // still added.
            try {
                jsonObject = new JSONObject();
                JSONArray indexsJsonArray = new JSONArray(alarmType.getValue());
                jsonObject.put("Code", alarmType.getKey());
                jsonObject.put("Indexs", indexsJsonArray);
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray.toString();
    }

    public static String buildChannelEnableJson(int channelId, HashMap<String, Boolean> resIdList) {
        JSONObject paramsJson = new JSONObject();
        JSONArray channelJsonArray = null;
        try {
            channelJsonArray = new JSONArray();
            // Every item carries the same channelId, and only the Boolean value is read: true
            // gives "on" and false gives "off".
            for (Map.Entry<String, Boolean> resIdItem : resIdList.entrySet()) {
                JSONObject tempObject = new JSONObject();
                tempObject.put("channelId", channelId);
                tempObject.put("enable", resIdItem.getValue() ? "on" : "off");
                channelJsonArray.put(tempObject);
            }
            paramsJson.put("channels", channelJsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paramsJson.toString();
    }

    public static String convertDstConfigJson(String data) throws JSONException {
        JSONObject jsonData;
        JSONObject jsonObject;
        jsonData = new JSONObject(data);
        jsonObject = new JSONObject();
        // optInt gives 0 when AreaIndex or TimeZone is missing, and the two time strings default
        // to "", which skips formatDateTime. For example, BeginSumTime "03-12-02-00-00" becomes
        // beginSunTime "03-12 02:00:00". Input that is not valid JSON throws JSONException to the
        // caller.
        jsonObject.put("areaIndex", jsonData.optInt("AreaIndex"));
        jsonObject.put("timeZone", jsonData.optInt("TimeZone"));
        String beginSunTime = jsonData.optString("BeginSumTime", "");
        String endSunTime = jsonData.optString("EndSumTime", "");
        if (!"".equals(beginSunTime)) {
            beginSunTime = formatDateTime(beginSunTime);
        }
        if (!"".equals(endSunTime)) {
            endSunTime = formatDateTime(endSunTime);
        }
        jsonObject.put("beginSunTime", beginSunTime);
        jsonObject.put("endSunTime", endSunTime);

        return jsonObject.toString();
    }

    public static JSONObject buildChannelTypeJson(HashMap<Integer, String> types) {
        JSONObject channelTypeJson = new JSONObject();
        JSONArray channelTypes = new JSONArray();
        try {
            // Each channel's single type string is wrapped in a one-element array under the key
            // "channleId" as spelled. Channel order follows HashMap iteration.
            for (int i : types.keySet()) {
                JSONObject channelType = new JSONObject();
                channelType.put("channleId", i);
                JSONArray typeJson = new JSONArray();
                typeJson.put(types.get(i));
                channelType.put("type", typeJson);
                channelTypes.put(channelType);
            }
            channelTypeJson.put("channels", channelTypes);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return channelTypeJson;
    }

    public static String buildChannelTypesString(SparseArray<List<String>> channelAbilities) {
        JSONObject channelTypeJson = new JSONObject();
        JSONArray channelTypes = new JSONArray();
        try {
            // A SparseArray walked by index gives its keys in ascending order, so channels come
            // out sorted by id. The inner try drops only the channel whose put failed.
            for (int i = 0; i < channelAbilities.size(); i++) {
                JSONObject channelType = new JSONObject();
                try {
                    channelType.put("channleId", channelAbilities.keyAt(i));
                    JSONArray typeJson = new JSONArray();
                    for (String ability : channelAbilities.valueAt(i)) {
                        typeJson.put(ability);
                    }
                    channelType.put("type", typeJson);
                    channelTypes.put(channelType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            channelTypeJson.put("channels", channelTypes);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return channelTypeJson.toString();
    }

    public static JSONObject buildDeviceTypeJson(List<String> types) {
        JSONObject deviceTypeJson = new JSONObject();
        JSONArray deviceTypes = new JSONArray();
        try {
            // Each string becomes its own {"type": ...} object, in list order.
            for (String type : types) {
                JSONObject deviceType = new JSONObject();
                deviceType.put("type", type);
                deviceTypes.put(deviceType);
            }
            deviceTypeJson.put("device", deviceTypes);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return deviceTypeJson;
    }

    public static String buildPtzMoveJson(double xOffest, double yOffest, int time) {
        JSONObject json = new JSONObject();
        try {
            // A NaN or infinite offset throws JSONException, which is caught. For example, a NaN
            // xOffest returns "{}", and a NaN yOffest returns only the horizontal value.
            json.put("horizontal", xOffest);
            json.put("vertical", yOffest);
            json.put("zoom", 0);
            json.put("duration", time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static String buildPercentJson(int percent) {
        JSONObject json = new JSONObject();
        try {
            // Returns {"percent":n}.
            json.put("percent", percent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static JSONObject buildChannelDetailJson(int channelId, HashMap<String, Boolean> resIdList) {
        JSONObject paramsJson = new JSONObject();
        try {
            JSONArray channelJsonArray = new JSONArray();
            JSONObject channelNumInfo = new JSONObject();
            // Builds a single channel whose detail array holds one type/enable pair per map entry,
            // with the map key as type.
            channelNumInfo.put("channleId", channelId);
            JSONArray linkageArray = new JSONArray();
            for (Map.Entry<String, Boolean> resIdItem : resIdList.entrySet()) {
                JSONObject linkageObject = new JSONObject();
                linkageObject.put("type", resIdItem.getKey());
                linkageObject.put("enable", resIdItem.getValue() ? "on" : "off");
                linkageArray.put(linkageObject);
            }
            channelNumInfo.put("detail", linkageArray);
            channelJsonArray.put(channelNumInfo);
            paramsJson.put("channels", channelJsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paramsJson;
    }

    public static JSONObject buildDeviceEnableJson(HashMap<String, Boolean> resIdList) {
        JSONObject paramsJson = new JSONObject();
        try {
            JSONArray channelJsonArray = new JSONArray();
            // Same type/enable pairs as buildChannelDetailJson, but placed directly under "device"
            // with no channel wrapper.
            for (Map.Entry<String, Boolean> resIdItem : resIdList.entrySet()) {
                JSONObject linkageObject = new JSONObject();
                linkageObject.put("type", resIdItem.getKey());
                linkageObject.put("enable", resIdItem.getValue() ? "on" : "off");
                channelJsonArray.put(linkageObject);
            }
            paramsJson.put("device", channelJsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paramsJson;
    }

    /**
     * 录制联动参数设置
     */
    public static JSONObject buildLinkageJson(String recordType, int timeLength) {
        // Only linkageMode and durationTime come from the caller; channel 0, "extra1",
        // maxRecordLength and preRecord 6 are fixed.
        JSONObject paramsJson = new JSONObject();
        try {
            JSONArray channelJsonArray = new JSONArray();
            JSONObject linkageObject = new JSONObject();
            linkageObject.put("channelId", 0);
            linkageObject.put("streamType", "extra1"); // 低码流上传
            channelJsonArray.put(linkageObject);
            paramsJson.put("channels", channelJsonArray);
            paramsJson.put("linkageMode", recordType);
            paramsJson.put("durationTime", timeLength);
            paramsJson.put("maxRecordLength", 15); // 最大录制时长15秒
            paramsJson.put("preRecord", 6);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paramsJson;
    }

    /**
     * 设置转发设备信息
     */
    public static String buildTransferJson(String srcDevId, List<String> dstDevId) {
        JSONObject paramsJson = new JSONObject();
        try {
            paramsJson.put("srcDev", srcDevId);
            JSONArray dstDevInfo = new JSONArray();
            // Destination ids are copied in list order into dstDev.
            for (int i = 0; i < dstDevId.size(); i++) {
                dstDevInfo.put(dstDevId.get(i));
            }
            paramsJson.put("dstDev", dstDevInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paramsJson.toString();
    }

    /**
     * @param resultString
     * @return 解析接口调用结果
     * If no error occurs 返回值为 0<br>
     * @return -1 可能是json解析异常或其他异常
     */
    public static int parseResultSafe(String resultString) {
        // Catches every Exception, so null input, invalid JSON or a missing or non-numeric Result
        // all give -1. A reply whose own Result is -1 looks the same as a failure. getInt also
        // accepts a numeric string such as "0".
        if (null == resultString) {
            return -1;
        }
        try {
            JSONObject jsonObject = new JSONObject(resultString);
            int result = jsonObject.getInt("Result");
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * @param resultJson
     * @return 解析接口调用结果
     * If no error occurs ，return 0
     * @return -1 可能是json解析异常或其他异常
     */
    public static int parseResultCode(String resultJson) {

        // Unlike parseResultSafe, there is no null check here and only JSONException is mapped to
        // -1; any other exception reaches the caller.
        int result;

        try {
            JSONObject jsonObject = new JSONObject(resultJson);
            result = jsonObject.getInt("Result");

        } catch (JSONException e) {
            result = -1;
            e.printStackTrace();
        }

        return result;
    }

    /**
     * @param sDKField  sdk接口
     * @param channelId 通道
     * @param subtype   码流
     * @return 码流类型变更参数
     */
    public static String buildStreamJson(String sDKField, int channelId, String subtype) {
        // Produces {"channels":[{"channelId":id,"streamType":subtype}]}.
        JSONObject params = new JSONObject(); // 请求参数
        JSONArray channels = new JSONArray();
        try {
            JSONObject info = new JSONObject();
            info.put("channelId", channelId);
            info.put("streamType", subtype);
            channels.put(info);
            params.put("channels", channels);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }

    /**
     * 根据两个数组的内容创建json对象
     * @param keys values填入的key {@code keys.length >= values.length}
     * @param values 值{@code values.length <= keys.length}
     */
    public static JSONObject buildJsonFromArrays(String[] keys,String[] values){
        // Pairs keys[i] with values[i] for each index of keys. If values is shorter, the index
        // error is caught and only the pairs before it are kept; extra values are ignored. A null
        // value removes that key, as org.json put does.
        JSONObject temp = new JSONObject();
        try {
            for (int i = 0; i < keys.length; i++) {
                temp.put(keys[i],values[i]);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return temp;
    }
}
