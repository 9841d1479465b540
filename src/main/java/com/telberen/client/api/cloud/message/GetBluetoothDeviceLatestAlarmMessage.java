/*
 * Requests the newest alarms for a list of devices through
 * cloud.message.GetBluetoothDeviceLatestAlarmMessage and maps the reply onto public-field objects.
 * The caller fills data.deviceList, build() serializes data with Gson for buildSaasApi, and
 * createResponse() supplies the Response whose parseData() binds the reply into ResponseData.
 * build() reads data at the moment it runs, so data must be filled first.
 */
package com.telberen.client.api.cloud.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

// 包名: cloud.message
// 接口名: GetBluetoothDeviceLatestAlarmMessage
// 接口说明: 获取最近报警消息
public class GetBluetoothDeviceLatestAlarmMessage extends SaasApiRequest {

    /**
     * Starts with an empty deviceList, so a request built without adding devices sends
     * {"deviceList":[]}.
     */
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("cloud.message.GetBluetoothDeviceLatestAlarmMessage", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    /**
     * 最近报警消息响应
     */
    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject json) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // Malformed JSON is only printed here, so data stays null on a fresh Response and
                // callers must check it before use.
                e.printStackTrace();
            }
        }
    }

    /**
     * 最近报警消息请求数据
     */
    public static class RequestData {
        public List<DeviceListElement> deviceList;

        public RequestData() {
            deviceList = new ArrayList<DeviceListElement>();
        }

        public static class DeviceListElement {
            /**
             * 设备id
             */
            public String deviceId;
        }

    }

    /**
     * 最近报警消息响应数据
     */
    public static class ResponseData {

        public List<AlarmListElement> alarmList;

        public ResponseData() {
            alarmList = new ArrayList<AlarmListElement>();
        }

        public static class AlarmListElement {
            /**
             * 消息报警主键
             */
            public long alarmId;
            /**
             * 消息报警时间
             */
            public String time;
            public String name;
            /**
             * 是否是孤立点标记
             */
            public int unread;
            /**
             * 报警类型
             */
            public String type;
            public String title;
            public String remark;
            public Skip skip;
            /**
             * 设备id
             */
            public String deviceId;
            public AlarmListElement() {
                // Pre-created so skip is non-null when the reply leaves it out; an explicit null
                // in the JSON still overwrites it, because Gson sets object fields even to null.
                skip = new Skip();
            }

            public static class Skip {

                public String view;
                public List<String> action = new ArrayList<String>();
            }
        }
    }

}
