/*
 * Asks for the version state of several devices in one call. Each reply entry becomes a
 * DevicesElement holding the current version, a canBeUpgrade flag and an UpgradeInfo. build
 * serializes the deviceIds list, and the Response from createResponse fills the nested objects.
 */
package com.telberen.client.api.device.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DeviceVersionBatchGet extends SaasApiRequest{
	
	public static class RequestData{
		public List<String> deviceIds = new ArrayList<String>();
	}
	
	public static class ResponseData{

		public static class DevicesElement{

			public static class UpgradeInfo{
				public String version;
				public String packageUrl;
				/**
				 * isAppForced is a String, so Gson stores a JSON boolean or number found here as
				 * its text form.
				 */
				public String isAppForced;
				public String description;
			}

			/**
			 * If an entry has no upgradeInfo key, this preset object remains, so the field is
			 * non-null and its members are null. An explicit null in the reply replaces it with
			 * null.
			 */
			public UpgradeInfo upgradeInfo = new UpgradeInfo();
			public String deviceId;
			public String version;
			public boolean canBeUpgrade;
		}

		public List<DevicesElement> devices = new ArrayList<DevicesElement>();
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
		return buildSaasApi("device.manager.DeviceVersionBatchGet", json, "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		DeviceVersionBatchGet.Response res = new DeviceVersionBatchGet.Response();
		return res;
	}

}
