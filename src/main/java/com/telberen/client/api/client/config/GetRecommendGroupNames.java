/*
 * Requests suggested group names for a language: the single language field goes to buildSaasApi as
 * JSON under "client.config.GetRecommendGroupNames". Response reads the reply into a list of
 * names.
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

public class GetRecommendGroupNames extends SaasApiRequest {
	public RequestData data;
	
	public GetRecommendGroupNames() {
		data = new RequestData();
	}
	
	@Override
	public boolean build() {
		Gson gson = new Gson();
		String jsonDataStr = gson.toJson(data);
		return buildSaasApi("client.config.GetRecommendGroupNames", jsonDataStr, "221918");
	}
	
	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}


	public static class Response extends SaasApiResponse {
		public ResponseData data;

		/**
		 * Gson parses the reply's text form; if that throws JsonParseException, the trace is
		 * printed and data stays null on a fresh Response, so check it before reading names.
		 */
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
		public String language;
	}

	
	public static class ResponseData {
		public List<NamesElement> names;
		
		public ResponseData() {
			names = new ArrayList<NamesElement>();
		}
		
		/**
		 * Matches one {"name": ...} object of the reply's names array.
		 */
		public static class NamesElement {
			public String name;
		}	
	}
}
