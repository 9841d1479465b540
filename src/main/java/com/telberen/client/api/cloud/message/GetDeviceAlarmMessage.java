/*
 * Fetches a page of alarms for one device channel, filtered by alarm-id range, time range and
 * alarm type, and maps the reply onto ResponseData. The caller fills data, build() serializes it
 * with Gson for buildSaasApi, and createResponse() returns the Response whose parseData() binds
 * the reply. Alarm ids appear in both a long and a String form on each side, and each form is its
 * own field.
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
// 接口名: GetDeviceAlarmMessage
// 接口说明: 获取设备报警消息
public class GetDeviceAlarmMessage extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // Primitive and String fields serialize differently: leaving both id forms unset sends
        // "beginAlarmId":0 and "endAlarmId":0 but omits beginAlarmIdStr and endAlarmIdStr, since
        // Gson skips null fields.
        return buildSaasApi("cloud.message.GetDeviceAlarmMessage", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    /**
     * 设备报警消息响应
     */
    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject json) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // Only prints the error; data then stays null on a fresh Response, so check it
                // before reading alarms.
                e.printStackTrace();
            }
        }
    }

    /**
     * 设备报警消息请求数据
     */
    public static class RequestData {
        /**
         * 设备id
         */
        public String deviceId;
        /**
         * 通道id
         */
        public String channelId;
        /**
         * 一页报警消息条数
         */
        public int count;
        /**
         * 根据alarmId开始查询
         */
        public long beginAlarmId;
        /**
         * 根据alarmId结束查询
         */
        public long endAlarmId;
        /**
         * 开始时间
         */
        public String beginTime;
        /**
         * 结束时间
         */
        public String endTime;
        /**
         * 请求类型
         */
        public String alarmType;
        /**
         * 根据alarmId开始查询(String)
         */
        public String beginAlarmIdStr;
        /**
         * 根据alarmId结束查询(String)
         */
        public String endAlarmIdStr;
    }

    /**
     * 设备报警消息响应数据
     */
    public static class ResponseData {

        /**
         * 用户名
         */
        public String name;
        /**
         * 报警消息列表
         */
        public List<AlarmsElement> alarms;

        public ResponseData() {
            // Gives an empty alarms list when the reply has no alarms key.
            alarms = new ArrayList<AlarmsElement>();
        }

        public static class AlarmsElement {
            /**
             * 消息报警主键
             */
            public long alarmId;
            /**
             * 消息报警主键
             */
            public String alarmIdStr;
            /**
             * 消息报警时间
             */
            public String time;
            /**
             * 备注
             */
            public String remark;
            /**
             * 报警类型
             */
            public String type;
            public String title;
            public String channelId;
            public String thumbUrl;
            public List<String> picUrl;
            /**
             * 表示有录像，当用该参数表示是否有录像时，注意只有wifi设备且能找到报警对应的abortTime才有值，其他情况都为空!!!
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
            /**
             * 报警详细类型
             */
            public String subType;
            public String objectType;
            /**
             * 是否是人脸报警
             */
            public boolean isVeriFace;
            /**
             * Each entry is a type and result pair; the constructor starts the list empty, so an
             * alarm without detect data yields no entries instead of null.
             */
            public List<DetectElement> detect;
            public Skip skip;
            public List<String> smartDetectList;
            /**
             * 是否有联动
             */
            public boolean hasLinkage;
            /**
             * 报警类型(int类型)
             */
            public int typeInt;

            /**
             * Pre-creates skip and each of the three lists so keys missing from the reply read as
             * empty rather than null; keys present as JSON null are still set to null by Gson.
             */
            public AlarmsElement() {
                skip = new Skip();
                picUrl = new ArrayList<String>();
                detect = new ArrayList<DetectElement>();
                smartDetectList = new ArrayList<String>();
            }

            public static class Skip {

                public String view;
                /**
                 * Starts empty so a Skip without an action key still gives an iterable list.
                 */
                public List<String> action = new ArrayList<String>();
            }

            public static class DetectElement {

                public String type;
                public String result;
            }
            
        }

    }

}
