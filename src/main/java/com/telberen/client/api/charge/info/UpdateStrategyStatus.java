/*
 * Changes a strategy's status through "charge.info.UpdateStrategyStatus". build() serializes data,
 * and createResponse() gives the Response that maps the reply. As in UpdateServiceStatus, the
 * reply has only a placeholder field.
 */
package com.telberen.client.api.charge.info;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class UpdateStrategyStatus extends SaasApiRequest {
	
	
	/**
	 * Gson drops null fields, so only the fields the caller set reach the server.
	 */
	public RequestData data = new RequestData();
	
	
	@Override
	public boolean build() {
		return buildSaasApi("charge.info.UpdateStrategyStatus", new Gson().toJson(data), "221918");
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
	 * Parsing yields this object with _nouse at 0 unless the reply has that key.
	 */
	public static class ResponseData {
		public int _nouse;		// do not use this parameter
	}

	
	public static class RequestData {
		public String channelId;
		public String chargeType;
		public String deviceId;
		public String productId;
		/**
		 * Sent under the key "status", unlike UpdateServiceStatus, which uses "switchStatus".
		 */
		public String status;
		public String switchType;
	}

}
