/*
 * Gets a list of roll entries for a service type through "charge.info.GetRollBuyerInfo".
 * data.serviceType is serialized when build() runs. The Response created by createResponse() then
 * maps the reply's rollInfo array into RollInfoElement objects.
 */
package com.telberen.client.api.charge.info;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetRollBuyerInfo extends SaasApiRequest {

	/**
	 * If serviceType is left null, Gson omits it and the request body is {}.
	 */
	public RequestData data= new RequestData();
	
	@Override 
	public boolean build() {
		return buildSaasApi("charge.info.GetRollBuyerInfo", new Gson().toJson(data), "221918");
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
	
	
	public static class RequestData {
		public String serviceType;
	}

	
	public static class ResponseData {
		/**
		 * Starts empty, so a reply with no rollInfo key still gives a list that callers can
		 * iterate.
		 */
		public List<RollInfoElement> rollInfo = new ArrayList<>();

		public static class RollInfoElement {
			public String goodName;
			public String numberEnding;
			public String type;
		}
	}

}
