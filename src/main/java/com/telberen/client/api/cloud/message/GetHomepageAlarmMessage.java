/*
 * Fetches home-page alarms for several devices, grouped by channel and sub-device, and maps the
 * reply into ResponseData. The caller adds DeviceListElement entries whose channelIds and apIds
 * are objects, each carrying its own alarmId list; build() serializes data with Gson for
 * buildSaasApi, and createResponse() supplies the Response whose parseData() binds the reply. The
 * reply nests three levels: per device in alarmList, then per channel in chnAlarms or per
 * sub-device in apAlarms with a messageFlag, then the alarms of each group.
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
// 接口名: GetHomepageAlarmMessage
// 接口说明: 获取首页报警消息
public class GetHomepageAlarmMessage extends SaasApiRequest {

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		// Gson writes each id element under its field names, so a channel entry is sent as
		// {"channalId":...,"alarmId":[...]} with the key spelled exactly as the field.
		return buildSaasApi("cloud.message.GetHomepageAlarmMessage",
				new Gson().toJson(data), "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	/**
	 * 首页报警消息响应
	 */
	public static class Response extends SaasApiResponse {

		public ResponseData data;

		@Override
		public void parseData(JSONObject json) {
			Gson gson = new Gson();
			try {
				data = gson.fromJson(json.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				// Only prints the error; data stays null on a fresh Response.
				e.printStackTrace();
			}
		}
	}

	/**
	 * 首页报警消息请求数据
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
			 * Unlike the plain string id lists of GetDeviceAlarmMessageByLimit, each entry here is
			 * an object pairing one channel with a list of alarm ids held as strings.
			 */
			public List<ChannelIdsElement> channelIds;
			
			public List<ApIdsElement> apIds;

			/**
			 * Both lists start empty so entries can be added straight away.
			 */
			public DeviceListElement() {
				this.channelIds = new ArrayList<>();
				this.apIds = new ArrayList<>();
			}
			
			public static class ChannelIdsElement {

                public String channalId;
                public List<String> alarmId;

                /**
                 * alarmId starts empty, so a channel with no ids added sends "alarmId":[].
                 */
                public ChannelIdsElement() {
                    this.alarmId = new ArrayList<>();
                }
            }
            
            public static class ApIdsElement {

                public String apId;
                public List<String> alarmId;

                public ApIdsElement() {
                    this.alarmId = new ArrayList<>();
                }
            }
		}
	}

	/**
	 * 首页报警消息响应数据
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
			 * Empty defaults keep chnAlarms and apAlarms non-null when the reply omits them.
			 */
			public AlarmListElement() {
				apAlarms = new ArrayList<ApAlarmsElement>();
				chnAlarms = new ArrayList<ChnAlarmsElement>();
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
                public String messageFlag;
                public List<AlarmsElement> alarms;

                public ApAlarmsElement() {
                    alarms = new ArrayList<AlarmsElement>();
                }

                /**
                 * Sub-device alarms share their simple name with ChnAlarmsElement.AlarmsElement
                 * but carry a smaller field set without images or detection data, so name them
                 * through the enclosing class when both are used.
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
                     * 消息报警总类型(接口文档)
                     */
                    public String type;

                    public String title;
                    /**
                     * 消息报警主键
                     */
                    public long alarmId;
                    public Skip skip;
                    /**
                     * 是否包含联动信息
                     */
                    public boolean hasLinkage;
                    /**
                     * 消息报警子类型(接口文档)
                     */
                    public String subType;
                    /**
                     * 服务器时间
                     */
                    public String serverTime;
                    /**
                     * 代报警,此值为true时，代表ap被拔掉，其余属性不可信
                     */
                    public boolean isStopSosAlarm;
                    

                    public AlarmsElement() {
                        skip = new Skip();
                    }

                    public static class Skip {

                        public String view;
                        public List<String> action = new ArrayList<String>();

                    }
                }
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
                /**
                 * 是否有未读消息标记
                 */
                public String messageFlag;
                public List<AlarmsElement> alarms;

                public ChnAlarmsElement() {
                    alarms = new ArrayList<AlarmsElement>();
                }

                /**
                 * Channel alarm entry; its hasCloudRecord field appears in no other alarm type in
                 * this package.
                 */
                public static class AlarmsElement {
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
                     * 备注
                     */
                    public String remark;
                    /**
                     * 消息报警总类型(接口文档)
                     */
                    public String type;
                    public String title;
                    /**
                     * 表示通道是否有cloudrecord记录
                     */
                    public boolean hasCloudRecord;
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
                    public List<String> smartDetectList;
                    public List<DetectElement> detect;
                    public Skip skip;
                    /**
                     * 是否有联动
                     */
                    public boolean hasLinkage;
                    /**
                     * 消息报警子类型(接口文档)
                     */
                    public String subType;
                    /**
                     * 消息报警类型(int类型)
                     */
                    public String typeInt;

                    public boolean isVeriFace;

                    /**
                     * Pre-creates skip and the three lists so absent keys read as empty, not null.
                     */
                    public AlarmsElement() {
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
            }	
		}
	}

}
