/*
 * Sends the time-section rules for a set of channels via /device/searchlight/timesection/config.
 * Content nests the same channel and rule fields that SearchLightTimeSectionGet reads back, so
 * values from that query map field by field onto this request. The reply carries no fields the
 * caller needs.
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

public class SearchLightTimeSectionSet extends SaasApiRequest {
	public static class ResponseData {
		public int _nouse;			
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
			public static class ChannelsElement {
				public static class RulesElement {
					public String beginTime;	
					public String endTime;	
					public String period;
				}
				public List<RulesElement> rules; 
				/**
				 * An int, so a channel added without setting it is sent as 0.
				 */
				public int channelId;					
				/**
				 * Each channel starts with an empty rules list, so rules can be added without a
				 * null check. A channel with no rules is sent as "rules":[].
				 */
				public ChannelsElement(){
					rules = new ArrayList<RulesElement>();
				}
			}
			public List<ChannelsElement> channels;
			public Content(){
				channels = new ArrayList<ChannelsElement>();				
			}
		}
		public Content content;		
		public String deviceId;
		public final String url = "/device/searchlight/timesection/config";
		public RequestData(){
			content = new Content();
		}
	}
	public RequestData data;	
	public SearchLightTimeSectionSet() {
		data = new RequestData();
	}
    @Override
    public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("transfer.device.SearchLightTimeSectionSet", gson.toJson(data), "221918");
    }
    @Override
    public TelberenResponse createResponse(){
    	return new Response();
    }	
}
