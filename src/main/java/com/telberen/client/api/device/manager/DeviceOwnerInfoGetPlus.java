/*
 * Looks up a device's owner from channelId, deviceId and productId, and returns the owner's
 * account, id, nickname, icon and a comment as strings. build serializes data for buildSaasApi
 * under the method name device.manager.DeviceOwnerInfoGetPlus, and createResponse returns the
 * Response that parses the reply.
 */
package com.telberen.client.api.device.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class DeviceOwnerInfoGetPlus extends SaasApiRequest{
	
	public static class RequestData{
		public String channelId;
		public String deviceId;
		/**
		 * Under Gson's default settings, any of these fields left null is dropped from the JSON.
		 */
		public String productId;
	}
	
	public static class ResponseData{
		public String ownerAccount;
		public String ownerId;
		public String ownerNickname;
		public String ownerUserIcon;
		public String ownerComment;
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
		return buildSaasApi("device.manager.DeviceOwnerInfoGetPlus", json, "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		DeviceOwnerInfoGetPlus.Response res = new DeviceOwnerInfoGetPlus.Response();
		return res;
	}

}
