/*
 * Sends the ag.operate.AddAPDevice call with an AP's id, model and type plus a deviceId, all taken
 * from data. build turns them into JSON with Gson for buildSaasApi, and the reply fills a
 * ResponseData holding only _nouse.
 */
package com.telberen.client.api.ag.operate;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class AddAPDevice extends SaasApiRequest {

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
		public String apModel;    /// ap型号，例如： "6570" */
		public String apType;    /// ap类型，例如： "IPC" */
		public String deviceId;
	}

	public static class ResponseData {
		public int _nouse;
	}
 
	public AddAPDevice() {}
	
	/**
	 * Created once for each request object; build reads its fields when it is called, so set them
	 * before build.
	 */
	public RequestData data = new RequestData();
	
	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("ag.operate.AddAPDevice",gson.toJson(data),"221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
