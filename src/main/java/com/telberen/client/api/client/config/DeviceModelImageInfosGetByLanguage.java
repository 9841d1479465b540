/*
 * Fetches device model images for one language: build sends RequestData's language as JSON under
 * "client.config.DeviceModelImageInfosGetByLanguage". Response fills a ResponseData that holds an
 * updateTime and groups devices by deviceType, each device pairing a model name with an image URI.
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

public class DeviceModelImageInfosGetByLanguage extends SaasApiRequest {
	public RequestData data;
	
	public DeviceModelImageInfosGetByLanguage() {
		data = new RequestData();
	}
	
	@Override
	public boolean build() {
		Gson gson = new Gson();
		String jsonDataStr = gson.toJson(data);
		return buildSaasApi("client.config.DeviceModelImageInfosGetByLanguage", jsonDataStr, "221918");
	}
	
	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}


	public static class Response extends SaasApiResponse {
		public ResponseData data;

		/**
		 * The whole JSONObject is turned back into text and reparsed by Gson. A JsonParseException
		 * is only printed, which leaves data null on a new Response.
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
		public String updateTime;
		public List<DeviceTypeConfigsElement> deviceTypeConfigs;
		
		public ResponseData() {
			deviceTypeConfigs = new ArrayList<DeviceTypeConfigsElement>();
		}
		
		public static class DeviceTypeConfigsElement {
			public List<DevicesElement> devices;
			public String deviceType;
			/**
			 * Gson creates each element through this constructor, so a type with no devices key
			 * still gives an empty list to iterate.
			 */
			public DeviceTypeConfigsElement() {
				devices = new ArrayList<DeviceModelImageInfosGetByLanguage.ResponseData.DeviceTypeConfigsElement.DevicesElement>();
			}
			
			public static class DevicesElement {
				public String deviceModelName;
				public String deviceImageURI;
			}	
		}	
	}
}
