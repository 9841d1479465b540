/*
 * Reads or changes a privacy status for a charge type through "charge.info.GetOrSetPrivacyStatus".
 * The caller sets chargeType and operateType in data before build(), and the Response created by
 * createResponse() parses the reply's status string.
 */
package com.telberen.client.api.charge.info;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetOrSetPrivacyStatus extends SaasApiRequest {

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		return buildSaasApi("charge.info.GetOrSetPrivacyStatus", new Gson().toJson(data), "221918");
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
				// If the reply cannot be mapped, the exception is printed and data is left null.
				this.data = g.fromJson(json.toString(), ResponseData.class);
			} catch (JsonParseException e){
				e.printStackTrace();
			}
		}
	}
	
	
	public static class RequestData {
		public String chargeType;
		/**
		 * Sent as given. The code does not check its value.
		 */
		public String operateType;
	}
	
	
	public static class ResponseData {
		public String status;
	}
}
