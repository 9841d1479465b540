/*
 * Requests current weather for a place given by cityName, latitude and longitude, all sent as
 * Strings: build serializes RequestData for buildSaasApi under "client.config.GetWeather".
 * Response reads air quality, temperature, weather text and code, a picture and the city names
 * into ResponseData.
 */
package com.telberen.client.api.client.config;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetWeather extends SaasApiRequest {
	public RequestData data;
	
	public GetWeather() {
		data = new RequestData();
	}
	
	/**
	 * Fields left null are not written, so with only cityName set the body is {"cityName":"..."}.
	 * Nothing here checks that any field is set.
	 */
	@Override
	public boolean build() {
		Gson gson = new Gson();
		String jsonDataStr = gson.toJson(data);
		return buildSaasApi("client.config.GetWeather", jsonDataStr, "221918");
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
		public String cityName;
		public String latitude;
		public String longitude;
	}

	
	public static class ResponseData {
		public String aqi;
		public String cityName;
		/**
		 * A primitive, so it reads false when the reply has no match key.
		 */
		public boolean match;
		public String realCityName;
		public String temperature;
		public String weather;
		public String weatherCode;
		public String weatherPic;
	}
}
