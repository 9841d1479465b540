/*
 * Fetches recent alarms for each requested device channel and sub-device and maps the reply into
 * ResponseData. The caller adds DeviceListElement entries with channelIds and apIds, build()
 * serializes data with Gson for buildSaasApi, and createResponse() supplies the Response whose
 * parseData() binds the reply. The reply has two levels only: per device in alarmList, then flat
 * entries in chnAlarms or apAlarms that hold the alarm fields directly rather than a nested alarms
 * list as in GetDeviceAlarmMessageByLimit.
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
// 接口名: GetDeviceLatestAlarmMessage
// 接口说明: 获取最近报警消息
public class GetDeviceLatestAlarmMessage extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // Each device entry serializes with both id lists, so a device with no channels still
        // sends "channelIds":[] and "apIds":[].
        return buildSaasApi("cloud.message.GetDeviceLatestAlarmMessage", new Gson().toJson(data), "221918");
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
                // Only prints the error; data remains null on a fresh Response.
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
            /**
             * 通道ids
             */
            public List<String> channelIds;
            /**
             * apids
             */
            public List<String> apIds;

            /**
             * Empty lists let callers add ids right after construction.
             */
            public DeviceListElement() {
                apIds = new ArrayList<String>();
                channelIds = new ArrayList<String>();
            }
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
             * 设备id
             */
            public String deviceId;

            public List<ChnAlarmsElement> chnAlarms;

            public List<ApAlarmsElement> apAlarms;

            public AlarmListElement() {
                apAlarms = new ArrayList<ApAlarmsElement>();
                chnAlarms = new ArrayList<ChnAlarmsElement>();
            }

            /**
             * Each entry is one channel alarm carrying channelId and name alongside the alarm
             * fields; typeInt is an int here, while the channel alarm in
             * GetDeviceAlarmMessageByLimit declares it as a String.
             */
            public static class ChnAlarmsElement {
                /**
                 * 消息报警主键(long)
                 */
                public long alarmId;
                /**
                 * 消息报警主键(String)
                 */
                public String alarmIdStr;
                /**
                 * 消息报警时间
                 */
                public String time;
                /**
                 * 缩略图
                 */
                public String thumbUrl;
                /**
                 * 备注
                 */
                public String remark;
                /**
                 * 由于报警类型，报警时间没有唯一主键,使用5个参数生成唯一身份id
                 */
                public String token;
                /**
                 * 报警类型
                 */
                public String type;
                /**
                 * 报警类型(int类型)
                 */
                public int typeInt;
                public String title;
                /**
                 * 设备名
                 */
                public String name;
                /**
                 * 是否是孤立点标记
                 */
                public int unread;
                /**
                 * 通道id
                 */
                public String channelId;
                public String lrecordStopTime;
                public List<String> picUrl;
                public List<String> smartDetectList;
                public List<DetectElement> detect;
                public Skip skip;
                /**
                 * 报警详细类型
                 */
                public String objectType;



                /**
                 * Pre-creates skip and each list so absent keys read as empty instead of null.
                 */
                public ChnAlarmsElement() {
                    picUrl = new ArrayList<String>();
                    detect = new ArrayList<DetectElement>();
                    skip = new Skip();
                    smartDetectList = new ArrayList<String>();
                }

                public static class Skip {

                    public String view;
                    public List<String> action = new ArrayList<String>();

                }

                public static class DetectElement {

                    public String result;
                    public String type;
                }
            }

            /**
             * One sub-device alarm, flat like the channel entries but with no image or detection
             * fields; unread is an int flag, as in the channel entries.
             */
            public static class ApAlarmsElement {

                /**
                 * 设备id
                 */
                public String apId;
                /**
                 * 消息类型 ap-ap下的子设备报警
                 */
                public String apType;
                public String type;
                public String title;
                /**
                 * 报警名
                 */
                public String name;
                /**
                 * 消息报警时间
                 */
                public String time;
                /**
                 * 是否有联动
                 */
                public boolean hasLinkage;
                /**
                 * 消息报警主键
                 */
                public long alarmId;
                public Skip skip;
                /**
                 * 是否是孤立点标记
                 */
                public int unread;

                public ApAlarmsElement() {
                    // Only skip needs a default, as this entry has no lists of its own.
                    skip = new Skip();
                }

                public static class Skip {

                    public String view;
                    public List<String> action = new ArrayList<String>();

                }
            }
        }
    }

}
