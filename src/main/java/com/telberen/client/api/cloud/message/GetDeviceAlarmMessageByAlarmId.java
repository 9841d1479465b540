/*
 * Looks up a single alarm by type, device, channel and alarm id and maps it into
 * ResponseData.alarm. The caller sets data, build() serializes it with Gson for buildSaasApi, and
 * the Response from createResponse() binds the reply in parseData(). Unlike the list calls in this
 * package, the reply carries one alarm object rather than a list.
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
// 接口名: GetDeviceAlarmMessageByAlarmId
// 接口说明: 获取设备报警消息byId
public class GetDeviceAlarmMessageByAlarmId extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // An unset alarmId is sent as 0 because Gson always writes primitives, while a null type,
        // deviceId or channelId is omitted.
        return buildSaasApi("cloud.message.GetDeviceAlarmMessageByAlarmId", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    /**
     * 包名: cloud.message
     * 接口名: GetDeviceAlarmMessageByAlarmId
     * 接口说明: 获取设备报警消息byId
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
     * 包名: cloud.message
     * 接口名: GetDeviceAlarmMessageByAlarmId
     * 接口说明: 获取设备报警消息byId
     */
    public static class RequestData {
        /**
         * 报警类型，支持添加设备和共享设备报警
         */
        public String type;
        /**
         * 设备id
         */
        public String deviceId;
        /**
         * 通道id
         */
        public String channelId;
        /**
         * 报警id
         */
        public long alarmId;
    }

    public static class ResponseData {

        public Alarm alarm;

        public ResponseData() {
            // Pre-creating the Alarm keeps data.alarm non-null when the reply lacks an alarm key,
            // so reading data.alarm.title gives null rather than an exception.
            alarm = new Alarm();
        }

        public static class Alarm {
            /**
             * 消息报警id
             */
            public long alarmId;
            /**
             * 消息报警时间
             */
            public String time;
            /**
             * 消息报警类型
             */
            public String type;
            public String title;
            /**
             * 详细描述
             */
            public String remark;
            /**
             * 缩略图url
             */
            public String thumbUrl;
            /**
             * 图片url
             */
            public List<String> picUrl;
            /**
             * 表示有录像，当用该参数表示是否有录像时，注意只有wifi设备且能找到报警对应的abortTime才有值，其他情况都为空(string)
             */
            public String token;
            /**
             * 该参数表示标签,当前有ones_replay代表一键回看
             */
            public String labelType;
            /**
             * 当前表示云端录像的结束时间
             */
            public String lrecordStopTime;
            public Skip skip;
            /**
             * 报警子类型
             */
            public String subType;
            public List<DetectElement> detect;
            public List<String> smartDetectList;
            /**
             * 是否有联动
             */
            public boolean hasLinkage;

            /**
             * Fills each list and skip up front, so absent keys read as empty collections;
             * explicit JSON nulls still overwrite them.
             */
            public Alarm() {
                picUrl = new ArrayList<String>();
                detect = new ArrayList<DetectElement>();
                skip = new Skip();
                smartDetectList = new ArrayList<String>();
            }

            /**
             * One detection entry, a type and its result, bound by those exact key names.
             */
            public static class DetectElement {

                public String type;
                public String result;
            }

            public static class Skip {

                public String view;
                public List<String> action = new ArrayList<String>();
            }

        }
    }

}
