/*
 * Describes one remote call for detailed device information. The caller fills the public data
 * field, then build() turns it into JSON with Gson and hands it to buildSaasApi with the method
 * name and a fixed string. createResponse() supplies a Response whose parseData maps the returned
 * JSON object onto the nested ResponseData tree. Gson binds by field name with no annotations, so
 * every Java field name must equal its JSON key. Nested lists and state objects start non-null, so
 * a key absent from the reply leaves an empty list or empty object rather than null.
 */
package com.telberen.client.api.device.list;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DeviceDetailsInfoPageGet extends SaasApiRequest {
	
	
	/**
	 * Gson leaves null String fields out of the serialized JSON, so needApInfo and type are sent
	 * only when set. limit and bindId are primitives and are always written, as 0 if never
	 * assigned.
	 */
	public static class RequestData {
		public String needApInfo;
		
		public String type;
		
		public int limit;//分页条件

		public long bindId;
	}
	
	/**
	 * Created eagerly so callers can assign fields directly; build() serializes whatever this
	 * object holds at the moment it is called.
	 */
	public RequestData data = new RequestData();
	
	public static class ResponseData {
		public static class DeviceListElement {

			public String deviceId;
			
			public String deviceUsername;
			
			public String devicePassword;
					
			public int privateMediaPort;
			
			public String wifiConfigMode;
			
			public String wifiTransferMode;
			
			public String wifiTransferModel;
			
			public String tlsPrivatePort;
			
			public String streamEntryAddr;
			
			public String upnp;
			
			public String httpPort;
			
			public String rtspPort;
			
			public String imei;
			
			public String mac;
			
			public String catalog;
			
			public String deviceInnerIp;
			
			public String deviceIp;
			
			public String deviceModel;
			
			public String deviceModelName;
			
			public String version;
			
			public String vendor;
			
			public String brand;
			
			public String ability;
			
			public String channelNum;
			
			public String alarmInChannels;
			
			public String alarmOutChannels;
			
			public String shareToOthers;
			
			public String shareFunctions;
			
			public String shareRemark;

			
			public String ownerId;
			
			public String name;
			
			public String salt;
			
			public String tlsEnable;
			
			public String accessType;
			
			public String networkAccessType;
			
			public String encryptMode;
			
			public String latitude;
			
			public String longitude;
			
			public String shareStatus;
			
			public String canBeUpgrade;
			
			public String deviceModelNameAlias;
			
			/**
			 * Gson fills this only from a key with exactly these capital letters; a key spelled in
			 * another case is skipped and the field stays null.
			 */
			public String HDImage;
			
			public long bindId;
				
			/**
			 * Declared long while updateTime is a String. A value Gson cannot read as a number
			 * raises a JsonSyntaxException, which is a JsonParseException, so parseData drops the
			 * whole reply rather than just this field.
			 */
			public long createTime;
			
			public String updateTime;
			
			public String status;
			
			public String sdcardStatus;
			
			public String sdcardErrorCode;
			
			public String powerStatus;
			
			public String lastOffLineTime;
			
			public String sceneMode;
			
			public String lockState;
			
			public String lockStateObject;
			
			public String port;

			
			public static class ChannelsElement{

				public String channelId;
				
				public String channelName;
				
				public String shareToOthers;
				
				public String shareFunctions;
				
				public String shareRemark;
				
				public String channelCode;
				
				public String deviceId;
				
				public String cameraStatus;
				
				public String deviceModel;
				
				public String picUrl;
				
				public String picType;
				
				public String canBeUpgrade;
				
				public String ability;
				
				public String status;
				
				public String lastOffLineTime;
				
				public String storageStrategyStatus;
				
				public String storageStrategyExpireTime;
				
				public String sceneMode;
				
				public String shareStatus;
				
				public String cloudRecordSwitch;
				
				public String remindStatus;
				
				public String snoozeStatus;
				
				public String encryptStrategyStatus;
				
				public String encryptStrategyExpireTime;
				
				public String encryptStrategySwitch;
				
				public String humanStrategyStatus;
				
				public String humanStrategyExpireTime;
				
				public int snoozeDuration;
				
				public String autoRenewalStatus;
				/**
				 * StreamType, Level and the LevelStructElement fields start with capitals, so the
				 * reply keys must be capitalized the same way for Gson to fill them.
				 */
				public static class ResolutionsElement{

					public String StreamType;

					public static class LevelStructElement{

						public int LevelNum;

						public int BitRate;
						
						public int Width;
						
						public int Height;
						
						public int FPS;
					}
					
					public List<LevelStructElement> Level = new ArrayList<>();

				}
				
				public static class SwitchListElement{

					public boolean enable;

					public String type;
				}
				
				public List<SwitchListElement> switchList = new ArrayList<>();
				
				public List<ResolutionsElement> resolutions = new ArrayList<>();
				
				/**
				 * A separate type from the device-level WifiState in DeviceListElement despite
				 * having the same fields; each binds only to the wifiState key at its own nesting
				 * depth.
				 */
				public static class WifiState{

					public String ssId;
					
					public String linkEnable;
					
					
					public String intensity;
					
					public String sigStrength;
					
					public String reportTime;
				}
				
				public WifiState wifiState = new WifiState();
				
				public static class ElectricState{

					public String type;
					
					public String electric;
					
					public String alkElec;
					
					public String litElec;
					
					public String reportTime;
				}
				
				public ElectricState electricState = new ElectricState();
			}
			
			public static class AplistElement{

				public String apId;
				
				public String apModel;
				
				public String apModelName;
				
				public String apCapacity;
				
				public String apVersion;
				
				public String apName;
				
				public String apType;
				
				public String apStatus;
				
				public String apImageURI;
				
				public String apEnable;
				
				public String ioType;
				
				public String shareToOthers;
				
				public String shareFunctions;
				
				public String shareStatus;
				
				public String canBeUpgrade;
				
				public static class ApState{

					public String electric;
					
					public String sigIntensity;
					
					public String doormagnetic;
					
					public String reportTime;
				}
				
				public ApState apState = new ApState();
			}
			
			public List<AplistElement> aplist = new ArrayList<>();

			public List<ChannelsElement> channels = new ArrayList<>();
			
			public static class ElectricState{

				public String type;
				
				public String electric;
				
				public String alkElec;
				
				public String litElec;
				
				public String reportTime;
			}
			
			public ElectricState electricState = new ElectricState();
			
			public static class WifiState{

				public String ssId;
				
				public String linkEnable;
				
				public String intensity;
				
				public String sigStrength;
				
				public String reportTime;
			}
			
			public WifiState wifiState = new WifiState();
			
			public static class NetworkSignal{

				public String type;
				
				public String intensity;
				
				public String sigStrength;
				
				public String reportTime;
			}
			
			public NetworkSignal networkSignal = new NetworkSignal();

			/**
			 * Gson reads each array entry as a Long; an absent key keeps this empty list, and an
			 * explicit JSON null would replace it with null.
			 */
			public List<Long> cloudCapacity = new ArrayList<>();
			
			public String snoozeStatus;
			
			public int snoozeDuration;
			
			public String baseLine;
			
			public String delayTime;
		}

		public List<DeviceListElement> deviceList = new ArrayList<>();

	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject object) {
			Gson gson = new Gson();
			try {
				// Converts through a string so that Gson, not org.json, does the mapping. Gson
				// builds ResponseData with its no-argument constructor, so field initializers run
				// and keys missing from the reply keep those defaults.
				data = gson.fromJson(object.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				// On a parse failure only the stack trace is printed; data keeps its previous
				// value, which is null for a fresh Response.
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public boolean build() {
		// Serializes the current request data and passes it with the method name and a fixed
		// string to buildSaasApi, returning that call's result unchanged.
		return super.buildSaasApi("device.list.DeviceDetailsInfoPageGet",
				new Gson().toJson(data), "222233");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

}
