/*
 * Sends a device id with a new stream definition text; the reply carries no fields this code
 * reads. build serializes the caller-filled data with Gson for buildSaasApi, and the Response from
 * createResponse parses the reply in parseData.
 */
package com.telberen.client.api.device.info;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiResponse;

public class SetStreamDefinition extends com.telberen.client.SaasApiRequest{
    public com.telberen.client.api.device.info.SetStreamDefinition.RequestData data = new com.telberen.client.api.device.info.SetStreamDefinition.RequestData();
	@Override
	public boolean build() {
		Gson gson = new Gson();
		String json = gson.toJson( data );// 请求json主体
		// Both request fields are Strings, so a null definition or deviceId is left out of the
		// body.
		return buildSaasApi( "device.info.SetStreamDefinition", json, "221918" );// 组装SAAS的API协议
	}

	@Override
	public TelberenResponse createResponse() {
		return new com.telberen.client.api.device.info.SetStreamDefinition.Response(); // 创建返回包对象
	}
	public static class ResponseData{
		public int _nouse;
	}
	public static class RequestData{
		 /**
		  * Sent as text, matching the text form that GetStreamDefinition reads back.
		  */
		 public String definition;
		 public String deviceId;
	}
	public static class Response extends SaasApiResponse{
	        public com.telberen.client.api.device.info.SetStreamDefinition.ResponseData data;
	        @Override
		public void parseData(org.json.JSONObject jsonObj) {
			Gson gson = new Gson();
			try {
				// Reply keys other than _nouse are ignored.
				data = gson.fromJson(jsonObj.toString(), com.telberen.client.api.device.info.SetStreamDefinition.ResponseData.class);
			} catch (JsonParseException e) {
				// A parse failure only prints the trace, so data stays null.
				e.printStackTrace();
			}
	        }
	}
}
