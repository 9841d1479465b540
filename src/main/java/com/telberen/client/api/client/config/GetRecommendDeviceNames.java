/*
 * Requests suggested device names: build serializes catalog, deviceModelName and language to JSON
 * for buildSaasApi under "client.config.GetRecommendDeviceNames". Response maps the reply to a
 * list of NamesElement, each holding one name.
 */
package com.telberen.client.api.client.config;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetRecommendDeviceNames extends SaasApiRequest {
	public RequestData data;
	
	public GetRecommendDeviceNames() {
		data = new RequestData();
	}
	
	/**
	 * Unset String fields are omitted, so setting only language yields {"language":"en"}. Build
	 * returns buildSaasApi's result as is.
	 */
	@Override
	public boolean build() {
		Gson gson = new Gson();
		String jsonDataStr = gson.toJson(data);
		return buildSaasApi("client.config.GetRecommendDeviceNames", jsonDataStr, "221918");
	}
	
	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}


	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject jsonObj) {
			Gson gson = new Gson();
			try {
				data = gson.fromJson(jsonObj.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public static class RequestData {
		public String catalog;
		public String deviceModelName;
		public String language;
	}

	
	public static class ResponseData {
		public List<NamesElement> names;
		
		/**
		 * Starts empty, so a reply without names gives a zero-length list instead of null.
		 */
		public ResponseData() {
			names = new ArrayList<NamesElement>();
		}
		
		public static class NamesElement {
			public String name;
		}	
	}
}
