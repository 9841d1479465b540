/*
 * Looks up who owns a device, given a deviceId and a channelId, and returns the owner's account,
 * id, nickname and icon as strings. build pairs the serialized RequestData with the method name
 * for buildSaasApi, and createResponse provides the matching Response type.
 */
package com.telberen.client.api.device.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class DeviceOwnerInfoGet extends SaasApiRequest{
	
	public static class RequestData{
		public String channelId;
		public String deviceId;
	}
	
	public static class ResponseData{
		public String ownerAccount;
		public String ownerId;
		public String ownerNickname;
		public String ownerUserIcon;
	}
	
	public static class Response extends SaasApiResponse{
		
		public ResponseData data;
		
		@Override
		public void parseData(JSONObject json) {
			Gson gson = new Gson();
			try{
				// If the reply JSON is malformed the exception is only printed, so callers must
				// check data for null.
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
		return buildSaasApi("device.manager.DeviceOwnerInfoGet", json, "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		DeviceOwnerInfoGet.Response res = new DeviceOwnerInfoGet.Response();
		return res;
	}

}
