/*
 * Builds the paged request for model introductions: Gson serializes RequestData and passes it to
 * buildSaasApi with the method name "client.config.ApIntroductionInfosPageList". Response turns
 * the reply into a ResponseData tree of models, each with its own images and introduction texts.
 * Set the fields on data before build, because build reads them only at that moment.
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

public class ApIntroductionInfosPageList extends SaasApiRequest {
 	public RequestData data;
	
	public ApIntroductionInfosPageList() {
		data = new RequestData();
	}
	
	/**
	 * Gson leaves null String fields out of the JSON by default, but apModelId is a primitive and
	 * is always sent, as 0 if unset. The boolean from buildSaasApi is returned unchanged.
	 */
	@Override
	public boolean build() {
		Gson gson = new Gson();
		String jsonDataStr = gson.toJson(data);
		return buildSaasApi("client.config.ApIntroductionInfosPageList", jsonDataStr, "221918");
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
		public long apModelId;
		public String deviceModelName;
		public String language;
	}

	
	public static class ResponseData {
		public List<ApListElement> apList;
		
		public ResponseData() {
			apList = new ArrayList<ApListElement>();
		}
		
		public static class ApListElement {
			public List<ImagesElement> images;
			public List<IntroductionsElement> introductions;
			public String modelPic;
			public String apModelId;
			public String apModelName;
			/**
			 * Gson calls this no-argument constructor, so an element whose JSON lacks images or
			 * introductions keeps these empty lists instead of null.
			 */
			public ApListElement() {
				images = new ArrayList<ApIntroductionInfosPageList.ResponseData.ApListElement.ImagesElement>();
				introductions = new ArrayList<ApIntroductionInfosPageList.ResponseData.ApListElement.IntroductionsElement>();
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
}
