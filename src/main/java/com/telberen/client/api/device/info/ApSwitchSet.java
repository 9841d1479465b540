/*
 * Sends a device id, type, ap id, enable text and push period text to change a switch; the reply
 * carries no fields this code reads. build serializes data with Gson for buildSaasApi, and
 * parseData on the Response from createResponse reads the reply.
 */
package com.telberen.client.api.device.info;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiResponse;

public class ApSwitchSet extends com.telberen.client.SaasApiRequest{
    public com.telberen.client.api.device.info.ApSwitchSet.RequestData data = new com.telberen.client.api.device.info.ApSwitchSet.RequestData();
	@Override
	public boolean build() {
		Gson gson = new Gson();
		String json = gson.toJson( data );// 请求json主体
		// All request fields are Strings, so any left null are left out of the body by Gson.
		return buildSaasApi( "device.info.ApSwitchSet", json, "221918" );// 组装SAAS的API协议
	}

	@Override
	public TelberenResponse createResponse() {
		return new com.telberen.client.api.device.info.ApSwitchSet.Response(); // 创建返回包对象
	}
	public static class ResponseData{
		public int _nouse;
	}
	public static class RequestData{
		 public String pushPeriod;
		 /**
		  * A String here, so setting "true" sends the JSON text "true", unlike the boolean enable
		  * that ApSwitchGet reads back.
		  */
		 public String enable;
		 public String deviceId;
		 public String type;
		 public String apId;
	}
	public static class Response extends SaasApiResponse{
	        public com.telberen.client.api.device.info.ApSwitchSet.ResponseData data;
	        @Override
		public void parseData(org.json.JSONObject jsonObj) {
			Gson gson = new Gson();
			try {
				// On a JsonParseException the trace is printed and data stays null on a fresh
				// Response.
				data = gson.fromJson(jsonObj.toString(), com.telberen.client.api.device.info.ApSwitchSet.ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
	        }
	}
}
