/*
 * Requests one device's details by deviceId and maps the reply onto ResponseData. build turns the
 * public data field into JSON for buildSaasApi, and createResponse supplies the Response whose
 * parseData fills its own data field from the reply JSON.
 */
package com.telberen.client.api.device.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class DeviceInfoGet extends SaasApiRequest{
	
	public static class RequestData{
		public String deviceId;
	}
	
	public static class ResponseData{
		public String deviceId;
		public String name;
		public String deviceModelName;
		public String mac;
		public String deviceInnerIp;
		public String deviceModel;
	}
	
	public static class Response extends SaasApiResponse{
		
		public ResponseData data;
		
		@Override
		public void parseData(JSONObject json) {
			Gson gson = new Gson();
			try{
				// json must be non-null here. Keys missing from the reply leave the matching
				// String fields null, and Gson ignores any keys that ResponseData does not
				// declare.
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
		return buildSaasApi("device.manager.DeviceInfoGet", json, "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		DeviceInfoGet.Response res = new DeviceInfoGet.Response();
		return res;
	}

}
