/*
 * Requests current weather together with a per-day list: RequestData with cityName, latitude and
 * longitude goes as JSON to buildSaasApi under "client.config.GetWeatherList". Response fills
 * ResponseData with today's figures and an item list of day entries. Each entry is split into day
 * and night temperature, weather text, code and picture.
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

public class GetWeatherList extends SaasApiRequest {
	public RequestData data;
	
	public GetWeatherList() {
		data = new RequestData();
	}
	
	@Override
	public boolean build() {
		Gson gson = new Gson();
		String jsonDataStr = gson.toJson(data);
		return buildSaasApi("client.config.GetWeatherList", jsonDataStr, "221918");
	}
	
	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}


	public static class Response extends SaasApiResponse {
		public ResponseData data;

		/**
		 * Parse failures are printed, not thrown, which leaves data null on a fresh Response.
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
		public String cityName;
		public String latitude;
		public String longitude;
	}

	
	public static class ResponseData {
		public String aqi;
		public String dayTemperature;
		public String nightTemperature;		
		public String temperature;
		public String weather;
		public String weatherCode;		
		public String weatherPic;
		public List<ItemElement> item;
		
		/**
		 * Gson keeps this empty list when the reply has no item key, so loops over it need no null
		 * test.
		 */
		public ResponseData() {
			item = new ArrayList<ItemElement>();
		}
		
		public static class ItemElement {
			public String day;		
			public String dayTemperature;	
			public String dayWeather;	
			public String dayWeatherCode;	
			public String dayWeatherPic;	
			/**
			 * index and weekday are primitives and read 0 when an entry does not contain them.
			 */
			public int index;	
			public String nightTemperature;	
			public String nightWeather;
			public String nightWeatherCode;	
			public String nightWeatherPic;	
			public int weekday;							
		}
	}
}
