/*
 * Queries a device's version and upgrade details through the
 * "device.manager.RemoteDeviceVersionGet" call. The only request field is accessDeviceId.
 * parseData decodes the reply into a version string, a nested UpgradeInfo and a boolean flag.
 */
package com.telberen.client.api.device.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class RemoteDeviceVersionGet extends SaasApiRequest {
	
	public static class RequestData {
    	public String	accessDeviceId;
	}
	public static class ResponseData {
		public String	version;
		public static class UpgradeInfo {
			public String	packageUrl;
			public String	appForecedDecs;
			public String	isAppForced;
			public String	description;
			public String	version;
		}
		/**
		 * Created here, so if the reply has no "upgradeInfo" key the field holds an UpgradeInfo
		 * whose Strings are all null. If the key is present, Gson replaces it with the parsed
		 * object.
		 */
		public UpgradeInfo	upgradeInfo = new UpgradeInfo();
		/**
		 * Decodes as false when the reply leaves the key out.
		 */
		public boolean	canBeUpgrade;
	}
	public RequestData	data = new RequestData();
	
    @Override
	public boolean build() {
    	String	jData = new Gson().toJson(data);
		return buildSaasApi("device.manager.RemoteDeviceVersionGet", jData, "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}


	public static class Response extends SaasApiResponse {
        
		public ResponseData	data;
		
		@Override
		public void parseData(JSONObject dataObj) {
			Gson gson = new Gson();
			
			try {
				data = gson.fromJson(dataObj.toString(), ResponseData.class);
			
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
}
