/*
 * Describes the call that fetches detailed information for one device id. build() serializes the
 * single-field request with Gson for buildSaasApi. The Response created by createResponse maps the
 * reply onto a device list with channels, access points and state objects. The nested state types
 * here declare fewer fields than the similar ones in DeviceDetailsInfoPageGet, and Gson skips any
 * reply key without a matching field.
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

public class GetDeviceDetailInfoForLorex extends SaasApiRequest {
	public static class RequestData {
		/**
		 * The only request field; if it is left null, Gson omits it and the request body becomes
		 * an empty JSON object.
		 */
		public String deviceId;
	}
	
	public RequestData data = new RequestData();
	
	public static class ResponseData {
		public static class DeviceListElement{	
			
			public static class ChannelsElement {
				
				public String channelId;
				
				public String channelName;
				
				public String shareStatus;
				
				public String ability;
				
				public String status;
				
				public String lastOffLineTime;
				
				public String cameraStatus;
				
				public String storageStrategyStatus;
				
				public String storageStrategyExpireTime;
				
				public String channelCode;
				
				public String deviceModel;
				
				public WifiState wifiState = new WifiState();
				
				/**
				 * This channel-level WifiState has no reportTime field, so a reportTime key in the
				 * reply is ignored at this level.
				 */
				public static class WifiState
				{
					public String ssId;
					
					public String linkEnable;
					
					
					public String intensity;
					
					public String sigStrength;
				}
				
				public ElectricState electricState = new ElectricState();
				
				public static class ElectricState
				{
					public String type;
					
					public String electric;
					
					public String alkElec;
					
					public String litElec;
				}
				
				public String picUrl;
				
				public String picType;
				
				public String canBeUpgrade;
				
				public String shareToOthers;
				
				public String shareFunctions;
				
				public String remindStatus;
				
				public String shareRemark;
			}
			
			public List<ChannelsElement> channels = new ArrayList<>();
			
			public static class AplistElement {


				
				public String apId;
				
				public String apModel;
				
				public String apModelName;
				
				public String apCapacity;
				
				public String apVersion;
				
				public String apName;
				
				public String apType;
				
				public String apStatus;
				
				public String apEnable;
				
				public String ioType;
				
				public String shareFunctions;
				
				public String shareToOthers;
				
				public String shareStatus;
				
				public String canBeUpgrade;
				
				public ApState apState = new ApState();
				
				/**
				 * Holds electric, sigIntensity and doormagnetic only; any other key under apState
				 * in the reply is skipped by Gson.
				 */
				public static class ApState{
					public String electric;
					
					public String sigIntensity;
					
					public String doormagnetic;
					
				}
				
			}
			
			public List<AplistElement> aplist = new ArrayList<>();
			
			public String deviceId;
			
			/**
			 * Declared String, so a numeric JSON value is read as its text; for example, 8000
			 * becomes "8000".
			 */
			public String privateMediaPort;
			
			public String wifiConfigMode;
			
			public String wifiTransferMode;
			
			
			public String status;
			
			public String sceneMode;
			
			public String lockState;
			
			public String lockStateObject;
			
			public String streamEntryAddr;
			
			public String rtspPort;
			
			public String httpPort;
			
			public String imei;
			
			public String catalog;
			
			public String version;
			
			public String ability;
			
			public String channelNum;
			
			public String alarmInChannels;
			
			public String alarmOutChannels;
			
			public String shareToOthers;
			
			public String shareFunctions;
			
			public String shareRemark;
			
			
			public String name;
			
			public String deviceModel;
			
			public String deviceModelName;
			
			public String tlsEnable;
			
			public String accessType;
			
			public String networkAccessType;
			
			public String lastOffLineTime;
			
			public String deviceUsername;
			
			public String devicePassword;
			
			public String canBeUpgrade;
			
			public String encryptMode;
			
			public String brand;
			
			public String shareStatus;
			
			public String sdcardStatus;
			
			public String tlsPrivatePort;
			
			public String port;
			
			public String salt;
			
			/**
			 * Each array entry is read as a Long; a non-numeric entry raises a JsonParseException,
			 * which parseData catches, leaving data unset.
			 */
			public List<Long> cloudCapacity = new ArrayList<>();
			
			
			public WifiState wifiState = new WifiState();
			
			public static class WifiState
			{
				public String ssId;
				
				public String linkEnable;
				
				
				public String intensity;
				
				public String sigStrength;
			}
			
			public NetworkSignal networkSignal = new NetworkSignal();
			
			public static class NetworkSignal
			{
				public String type;
				
				public String intensity;
				
				public String sigStrength;
			}
			
			public ElectricState electricState = new ElectricState();
			
			/**
			 * A separate type from the channel-level ElectricState above, bound only to the
			 * electricState key at device level.
			 */
			public static class ElectricState
			{
				public String type;
				
				public String electric;
				
				public String alkElec;
				
				public String litElec;
			}

		}
		
		public List<DeviceListElement> deviceList = new ArrayList<>();
	}
	
	public static class Response extends SaasApiResponse {
		public ResponseData data;
		
		@Override
		public void parseData(JSONObject object) {
			Gson gson = new Gson();
			try {
				data = gson.fromJson(object.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				// On failure the exception is only printed, and data stays null on a fresh
				// Response.
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public boolean build() {
		return super.buildSaasApi("device.list.GetDeviceDetailInfoForLorex",
				new Gson().toJson(data), "217731");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

}
