/*
 * Fetches recent alarms for several devices at once, limited to chosen channels and sub-devices,
 * and maps the grouped reply into ResponseData. The caller adds DeviceListElement entries naming
 * channelIds and apIds, build() serializes data with Gson for buildSaasApi, and createResponse()
 * supplies the Response whose parseData() binds the reply. The reply nests three levels: per
 * device in alarmList, then per channel in chnAlarms or per sub-device in apAlarms, then the
 * alarms of each group.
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
// 接口名: GetDeviceAlarmMessageByLimit
// 接口说明: 通过限制条件获取设备最近报警消息
public class GetDeviceAlarmMessageByLimit extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // Each device entry always carries channelIds and apIds, with empty lists sent as [],
        // while a null deviceId is left out.
        return buildSaasApi("cloud.message.GetDeviceAlarmMessageByLimit", new Gson().toJson(data), "221918");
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
                // Parse errors are only printed, so data stays null on a fresh Response.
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
            public List<String> apIds;

            /**
             * Both id lists start empty so callers can add to them directly after creating the
             * element.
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

            /**
             * Empty defaults keep a device that has only channel alarms, or only sub-device
             * alarms, free of null lists.
             */
            public AlarmListElement() {
                apAlarms = new ArrayList<ApAlarmsElement>();
                chnAlarms = new ArrayList<ChnAlarmsElement>();
            }

            public static class ChnAlarmsElement {
                /**
                 * 通道id
                 */
                public String channelId;
                /**
                 * 通道名
                 */
                public String channelName;

                public List<AlarmsElement> alarms;

                public ChnAlarmsElement() {
                    alarms = new ArrayList<AlarmsElement>();
                }

                /**
                 * Channel alarm entry; it shares its simple name with
                 * ApAlarmsElement.AlarmsElement but has different fields, so refer to it through
                 * its enclosing class when both are in use.
                 */
                public static class AlarmsElement {
                    /**
                     * 消息报警主键(long)
                     */
                    public long alarmId;
                    /**
                     * 消息报警主键(string)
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
                    public String token;
                    public String lrecordStopTime;
                    public String subType;
                    public boolean isVeriFace;
                    public String thumbUrl;
                    public List<String> picUrl;
                    public List<String> smartDetectList;
                    public List<DetectElement> detect;
                    public Skip skip;
                    /**
                     * 报警类型(int类型)
                     */
                    public String typeInt;
                    /**
                     * 该参数表示标签,当前有ones_replay代表一键回看
                     */
                    public String labelType;
                    public boolean hasLinkage;

                    public static class Skip {

                        public String view;
                        public List<String> action = new ArrayList<String>();

                    }

                    public static class DetectElement {

                        public String result;
                        public String type;
                    }

                    /**
                     * Pre-creates skip and the three lists so keys missing from the reply read as
                     * empty.
                     */
                    public AlarmsElement() {
                        picUrl = new ArrayList<String>();
                        detect = new ArrayList<DetectElement>();
                        skip = new Skip();
                        smartDetectList = new ArrayList<String>();
                    }
                }
            }

            public static class ApAlarmsElement {
                /**
                 * 设备id
                 */
                public String apId;
                /**
                 * 通道名
                 */
                public String apName;
                /**
                 * 消息类型 ap-ap下的子设备报警
                 */
                public String apType;
                public List<AlarmsElement> alarms;

                public ApAlarmsElement() {
                    alarms = new ArrayList<AlarmsElement>();
                }

                /**
                 * Sub-device alarm with a smaller field set: it has no image, token or detection
                 * data, and adds serverTime and isStopSosAlarm.
                 */
                public static class AlarmsElement {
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
                    public String subType;
                    /**
                     * 消息报警主键
                     */
                    public long alarmId;
                    public boolean hasLinkage;
                    public Skip skip;
                    public String serverTime;
                    /**
                     * 代报警,此值为true时，代表ap被拔掉，其余属性不可信
                     */
                    public boolean isStopSosAlarm;

                    public AlarmsElement() {
                        // Only skip needs a default, as this element holds no list fields of its
                        // own.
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
}
