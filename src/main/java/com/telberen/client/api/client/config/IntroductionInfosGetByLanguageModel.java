/*
 * Fetches introduction images and texts for one device model in one language: build sends
 * deviceModelName and language as JSON to buildSaasApi under
 * "client.config.IntroductionInfosGetByLanguageModel". Response parses the reply into flat images
 * and introductions lists plus an updateTime. Unlike in ApIntroductionInfosPageList, the lists sit
 * directly in ResponseData rather than under each model.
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

public class IntroductionInfosGetByLanguageModel extends SaasApiRequest {
 	public RequestData data;
	
	public IntroductionInfosGetByLanguageModel() {
		data = new RequestData();
	}
	
	@Override
	public boolean build() {
		Gson gson = new Gson();
		String jsonDataStr = gson.toJson(data);
		return buildSaasApi("client.config.IntroductionInfosGetByLanguageModel", jsonDataStr, "221918");
	}
	
	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}


	public static class Response extends SaasApiResponse {
		public ResponseData data;

		/**
		 * Gson reparses the string form of jsonObj. A JsonParseException is printed and leaves
		 * data null on a new Response.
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
		public String deviceModelName;
		public String language;
	}

	
	public static class ResponseData {
		public List<ImagesElement> images;
		public List<IntroductionsElement> introductions;
		public String updateTime;
		
		/**
		 * Both lists start empty, so keys missing from the reply yield empty lists, not null.
		 */
		public ResponseData() {
			images = new ArrayList<IntroductionInfosGetByLanguageModel.ResponseData.ImagesElement>();
			introductions = new ArrayList<IntroductionInfosGetByLanguageModel.ResponseData.IntroductionsElement>();
		}
		
		public static class ImagesElement {
			public String imageName;
			public String imageURI;
		}	
		
		public static class IntroductionsElement {
			public String introductionContent;
			public String introductionName;
		}	
	}
}
