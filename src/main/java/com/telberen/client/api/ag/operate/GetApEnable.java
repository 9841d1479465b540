/*
 * Sends ag.operate.GetApEnable with an apId, a deviceId and a type string, and reads back one
 * enable string. build serializes data with Gson for buildSaasApi, and parseData fills the
 * Response.
 */
package com.telberen.client.api.ag.operate;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetApEnable extends SaasApiRequest {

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
		public String deviceId;
		public String type;    /// GET 表示获取状态，CLOSE表示强制关闭，OPEN表示强制打开 */
	}

	public static class ResponseData {
		/**
		 * Kept as a String, so test it by comparing text, such as "true".equals(enable), not as a
		 * boolean.
		 */
		public String enable;    /// true关闭，false打开*/
	}
 
	public GetApEnable() {}
	
	public RequestData data = new RequestData();
	
	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("ag.operate.GetApEnable",gson.toJson(data),"221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
