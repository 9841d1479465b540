/*
 * Starts charge info through "charge.info.InitChargeInfo" and collects the returned serviceInfo
 * strings. build() sends RequestData, which carries only a placeholder int. The Response created
 * by createResponse() maps the reply into ResponseData.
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

public class InitChargeInfo extends SaasApiRequest {

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		return buildSaasApi("charge.info.InitChargeInfo", new Gson().toJson(data), "221918");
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
		/**
		 * Serialized as {"_nouse":0} when left untouched, because Gson includes primitive fields.
		 */
		public int _nouse;
	}

	
	public static class ResponseData {

		/**
		 * Plain strings with no element class. Stays empty when the reply has no serviceInfo key.
		 */
		public List<String> serviceInfo = new ArrayList<>();
	}


}
