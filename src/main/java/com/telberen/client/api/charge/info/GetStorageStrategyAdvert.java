/*
 * Fetches storage strategy adverts through "charge.info.GetStorageStrategyAdvert". build() sends
 * the RequestData, which has no real fields. The Response from createResponse() maps the reply's
 * advert array into AdvertElement objects.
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

public class GetStorageStrategyAdvert extends SaasApiRequest {
	public RequestData data = new RequestData();

	
	@Override
	public boolean build() {
		return buildSaasApi("charge.info.GetStorageStrategyAdvert", new Gson().toJson(data), "221918");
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
		 * Unless a caller sets it, Gson writes this primitive even at zero, so the body is
		 * {"_nouse":0} rather than {}.
		 */
		public int _nouse;
	}

	
	public static class ResponseData {

		/**
		 * Empty by default, so a reply without adverts leaves zero elements to iterate.
		 */
		public List<AdvertElement> advert = new ArrayList<>();

		public static class AdvertElement {
			public String advertType;
			public String h5Url;
			/**
			 * A string, not a boolean, so callers compare its text.
			 */
			public String isHaveUrl;
			public String picUrl;
		}
	}

}
