/*
 * Fetches the linkage messages for one alarm of a device and maps them into ResponseData.alarms.
 * The caller sets deviceId, channelId and alarmId on data, build() serializes it with Gson for
 * buildSaasApi, and the Response from createResponse() binds the reply in parseData().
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
// 接口名: GetDeviceLinkageMessage
// 接口说明: 获取设备联动推送消息
public class GetDeviceLinkageMessage extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // alarmId is always written, as 0 when unset, whereas a null deviceId or channelId is
        // omitted from the JSON.
        return buildSaasApi("cloud.message.GetDeviceLinkageMessage", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    /**
     * 设备联动推送消息响应
     */
    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject json) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // Only prints the error, leaving data null on a fresh Response.
                e.printStackTrace();
            }
        }
    }

    /**
     * 设备联动推送消息请求数据
     */
    public static class RequestData {

        /**
         * 设备id，wifi设备填deviceId，network因填sensorId
         */
        public String deviceId;
        /**
         * 报警id
         */
        public long alarmId;
        /**
         * 通道id
         */
        public String channelId;
    }

    /**
     * 设备联动推送消息响应数据
     */
    public static class ResponseData {
        public List<AlarmsElement> alarms;

        public ResponseData() {
            // An absent alarms key yields an empty list rather than null.
            alarms = new ArrayList<AlarmsElement>();
        }

        public static class AlarmsElement {
            /**
             * 通道id
             */
            public String channelId;
            /**
             * 设备id，wifi设备填deviceId，network因填sensorId
             */
            public String deviceId;
            /**
             * 设备名
             */
            public String name;
            /**
             * 消息报警主键
             */
            public long alarmId;
            /**
             * 消息报警时间
             */
            public String time;
            /**
             * 报警类型
             */
            public String type;
            public String title;
            /**
             * 图片url
             */
            public List<String> picUrl;
            public String thumbUrl;
            /**
             * 由于报警类型，报警时间没有唯一主键,使用5个参数生成唯一身份ID
             */
            public String token;
                    

            public AlarmsElement() {

                // Only picUrl gets a default; the other fields are strings and a long, so absent
                // keys leave them null or 0.
                picUrl = new ArrayList<String>();
            }
        }
    }


}
