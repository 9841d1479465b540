/*
 * Queries detection sensitivity for one channel via /device/smd/detection/query. The request's
 * sensitivity is a list of strings, while the reply's sensitivity is an object with a human
 * string. The two shapes differ and cannot be swapped.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SmdDetectionQuery extends SaasApiRequest {
	public static class ResponseData {
		public static class Sensitivity {
			public String human;
		}
		public Sensitivity sensitivity;
		/**
		 * Gson runs this constructor when parsing, so a reply without sensitivity still gives a
		 * non-null object whose human is null.
		 */
		public ResponseData(){
			sensitivity = new Sensitivity();
		}
	}
	public static class Response extends SaasApiResponse {
		public ResponseData data;
		@Override
		public void parseData(JSONObject json){
			Gson gson = new Gson();
			try {
				data = gson.fromJson(json.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
	public static class RequestData {
		public static class Content {
			/**
			 * Starts empty and is sent as "sensitivity":[] until entries are added.
			 */
			public List<String> sensitivity;
			public int chan;
			public Content(){
				sensitivity = new ArrayList<String>();				
			}
		}
		public Content content;		
		public String deviceId;
		public final String url = "/device/smd/detection/query";
		public RequestData(){
			content = new Content();
		}
	}
	public RequestData data;
	
	public SmdDetectionQuery() {
		data = new RequestData();
	}
    @Override
    public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("transfer.device.SmdDetectionQuery", gson.toJson(data), "221918");
    }
    @Override
    public TelberenResponse createResponse(){
    	return new Response();
    }	
}
