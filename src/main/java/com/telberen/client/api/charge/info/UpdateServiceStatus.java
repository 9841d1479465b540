/*
 * Changes a device's switch status through "charge.info.UpdateServiceStatus". The caller fills the
 * six string fields in data, and build() sends them as JSON. The Response maps the reply, but its
 * ResponseData carries only a placeholder.
 */
package com.telberen.client.api.charge.info;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class UpdateServiceStatus extends SaasApiRequest {
	
	
	/**
	 * Unset fields are omitted from the body. For example, only switchType = "a" and switchStatus
	 * = "1" sends those two keys.
	 */
	public RequestData data = new RequestData();
	
	
	@Override
	public boolean build() {
		return buildSaasApi("charge.info.UpdateServiceStatus", new Gson().toJson(data), "221918");
	}

	
	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
	
	
	public static class Response extends SaasApiResponse {
		public ResponseData data;
		@Override
		public void parseData(JSONObject json) {
			Gson g = new Gson();
			try {
				this.data = g.fromJson(json.toString(), ResponseData.class);
			} catch (JsonParseException e){
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Gson still builds an instance when parsing succeeds, and this field is filled only if the
	 * reply has the key.
	 */
	public static class ResponseData {
		public int _nouse;		// do not use this parameter
	}
	
	
	public static class RequestData {
		public String channelId;
		public String chargeType;
		public String deviceId;
		public String productId;
		public String switchStatus;
		public String switchType;
	}

}
