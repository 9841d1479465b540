/*
 * Requests the version state of one device and reads back its version, a canBeUpgrade flag and a
 * nested UpgradeInfo. build serializes deviceId for buildSaasApi, and createResponse returns the
 * Response whose parseData fills these types.
 */
package com.telberen.client.api.device.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class DeviceVersionGet extends SaasApiRequest{
	
	public static class RequestData{
		public String deviceId;
	}
	
	public static class ResponseData{

		public static class UpgradeInfo{
			public String version;
			/**
			 * Gson matches this field only to a reply key spelled exactly appForecedDecs.
			 */
			public String appForecedDecs;
			public String isAppForced;
			public String packageUrl;
			public String description;
		}

		/**
		 * This preset object survives when the reply lacks upgradeInfo, so its members are null
		 * rather than the object itself.
		 */
		public UpgradeInfo upgradeInfo = new UpgradeInfo();
		public String version;
		/**
		 * A missing canBeUpgrade key leaves the flag false.
		 */
		public boolean canBeUpgrade;
	}
	
	public static class Response extends SaasApiResponse{
		
		public ResponseData data;
		
		@Override
		public void parseData(JSONObject json) {
			Gson gson = new Gson();
			try{
				data = gson.fromJson(json.toString(), ResponseData.class);
			}catch(JsonParseException e){
				e.printStackTrace();
			}
		}
		
	}

	
	public RequestData data = new RequestData();
	
	@Override
	public boolean build() {
		String json = new Gson().toJson(data);
		return buildSaasApi("device.manager.DeviceVersionGet", json, "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		DeviceVersionGet.Response res = new DeviceVersionGet.Response();
		return res;
	}

}
