/*
 * Asks, through the "device.manager.UserDeviceInfoToBindGet" call, for the details needed before
 * binding a device. The device is identified by id, product, model, ncCode or imeiCode, whichever
 * the caller fills. parseData decodes a flat reply of device attributes, ports and Wi-Fi settings
 * into ResponseData.
 */
package com.telberen.client.api.device.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class UserDeviceInfoToBindGet extends SaasApiRequest {
	
	/**
	 * Only non-null fields are sent. For example, setting just deviceId yields {"deviceId":"..."}
	 * with the other keys absent.
	 */
	public static class RequestData {
    	public String	deviceId;
    	public String	productId;
    	public String	deviceCodeModel;
    	public String	deviceModelName;
    	public String	ncCode;
    	public String	imeiCode;
	}
	/**
	 * Every field, including ports and flags, is a String. Gson's String adapter reads JSON
	 * numbers and booleans as text, so "port":554 decodes as "554" instead of failing.
	 */
	public static class ResponseData {
		public String	deviceType;
		public String	canBeBind;
		public String	channelNum;
		public String	privateMediaPort;
		public String	family;
		public String	type;
		public String	accessType;
		public String	catalog;
		public String	status;
		public String	ability;
		public String	port;
		public String	deviceCategory;
		public String	bindStatus;
		public String	wifiTransferMode;
		public String	watchSetupVideoUrl;
		public String	httpPort;
		public String	tlsEnable;
		public String	tlsPrivatePort;
		public String	brand;
		public String	deviceExist;
		public String	deviceModelNameAlias;
		public String	deviceModel;
		public String	wifiConfigMode;
		public String	wifiConfigModeOptional;
		public String	rtspPort;
		public String	modelName;
		public String	userAccount;
	}
	public RequestData	data = new RequestData();
	
    @Override
	public boolean build() {
    	String	jData = new Gson().toJson(data);
		return buildSaasApi("device.manager.UserDeviceInfoToBindGet", jData, "221918");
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
				// When Gson throws JsonParseException, the trace is printed and data is not
				// assigned.
				data = gson.fromJson(dataObj.toString(), ResponseData.class);
			
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
}
