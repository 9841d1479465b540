/*
 * Sends ag.operate.ModifyAPDevice for one AP. data holds apId, deviceId, a new apName and a target
 * toDevice, build serializes it with Gson for buildSaasApi, and the reply fills only _nouse.
 */
package com.telberen.client.api.ag.operate;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class ModifyAPDevice extends SaasApiRequest {

	public static class Response extends SaasApiResponse {
		
		public ResponseData data;
		@Override
		public void parseData(JSONObject json) {
			Gson gson = new Gson();
			try{
				this.data = gson.fromJson(json.toString(), ResponseData.class);
			}catch(JsonParseException e){
				e.printStackTrace();
			}
		}
	}
	
	public static class RequestData {
		public String apId;    /// apid */
		public String apName;    /// ap名称 */
		/**
		 * Gson drops null Strings, so leaving apName or toDevice unset leaves that key out of the
		 * request entirely.
		 */
		public String toDevice;    /// 需要迁移到的另一个deviceid */
		public String deviceId;
	}

	public static class ResponseData {
		public int _nouse;
	}
 
	public ModifyAPDevice() {}
	
	public RequestData data = new RequestData();
	
	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("ag.operate.ModifyAPDevice",gson.toJson(data),"221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
