/*
 * Sends one device id and reads back that device's stream definition as text. build serializes
 * data with Gson for buildSaasApi, and the Response from createResponse fills ResponseData in
 * parseData.
 */
package com.telberen.client.api.device.info;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiResponse;

public class GetStreamDefinition extends com.telberen.client.SaasApiRequest{
    public com.telberen.client.api.device.info.GetStreamDefinition.RequestData data = new com.telberen.client.api.device.info.GetStreamDefinition.RequestData();
	@Override
	public boolean build() {
		Gson gson = new Gson();
		String json = gson.toJson( data );// 请求json主体
		// With deviceId left null, Gson sends an empty object {}, since null fields are skipped.
		return buildSaasApi( "device.info.GetStreamDefinition", json, "221918" );// 组装SAAS的API协议
	}

	@Override
	public TelberenResponse createResponse() {
		return new com.telberen.client.api.device.info.GetStreamDefinition.Response(); // 创建返回包对象
	}
	public static class ResponseData{
		/**
		 * Kept as text; a numeric reply value is also accepted by Gson's string reading and stored
		 * as its text.
		 */
		public String definition;
	}
	public static class RequestData{
		 public String deviceId;
	}
	public static class Response extends SaasApiResponse{
	        public com.telberen.client.api.device.info.GetStreamDefinition.ResponseData data;
	        @Override
		public void parseData(org.json.JSONObject jsonObj) {
			Gson gson = new Gson();
			try {
				// Reply keys other than definition are ignored.
				data = gson.fromJson(jsonObj.toString(), com.telberen.client.api.device.info.GetStreamDefinition.ResponseData.class);
			} catch (JsonParseException e) {
				// On failure data stays null, so callers must check it before reading definition.
				e.printStackTrace();
			}
	        }
	}
}
