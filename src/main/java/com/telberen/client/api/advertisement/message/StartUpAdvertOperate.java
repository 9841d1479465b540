/*
 * Reports an operation on one start-up advertisement through
 * advertisement.message.StartUpAdvertOperate. data holds the advertisement id and the operation
 * string, build serializes it with Gson for buildSaasApi, and the reply fills only a ResponseData
 * holding _nouse.
 */
package com.telberen.client.api.advertisement.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class StartUpAdvertOperate extends SaasApiRequest {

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
		public long advertisementId;    /// 广告id */
		/**
		 * Sent exactly as set; this class does not check it against the allowed values.
		 */
		public String operation;    /// 钩点操作, "clicked"和 "viewd" */
	}

	public static class ResponseData {
		public int _nouse;
	}
 
	public StartUpAdvertOperate() {}
	
	public RequestData data = new RequestData();
	
	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("advertisement.message.StartUpAdvertOperate",gson.toJson(data),"221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
