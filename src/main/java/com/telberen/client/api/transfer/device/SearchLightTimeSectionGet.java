/*
 * Queries the time-section rules of a list of channels via /device/searchlight/timesection/query.
 * The caller adds channel numbers to data.content.channels before build serializes RequestData.
 * The reply is read as a list of ChannelsElement, each holding a channelId and its own list of
 * beginTime, endTime and period rules.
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

public class SearchLightTimeSectionGet extends SaasApiRequest {
	public static class ResponseData {
		public static class ChannelsElement {
			public static class RulesElement {
				public String beginTime;	
				public String endTime;	
				public String period;
			}
			public List<RulesElement> rules; 
			public int channelId;					
			public ChannelsElement(){
				rules = new ArrayList<RulesElement>();
			}
		}
		public List<ChannelsElement> channels;
		/**
		 * Gson calls this no-arg constructor when parsing, so a reply that lacks channels leaves
		 * an empty list rather than null.
		 */
		public ResponseData(){
			channels = new ArrayList<ChannelsElement>();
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
			public List<Integer> channels;
			public Content(){
				// An empty list is still sent, as "channels":[], because Gson writes empty
				// collections and skips only null fields.
				channels = new ArrayList<Integer>();				
			}
		}
		public Content content;		
		public String deviceId;
		public final String url = "/device/searchlight/timesection/query";
		public RequestData(){
			content = new Content();
		}
	}
	public RequestData data;
	
	public SearchLightTimeSectionGet() {
		data = new RequestData();
	}
    @Override
    public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("transfer.device.SearchLightTimeSectionGet", gson.toJson(data), "221918");
    }
    @Override
    public TelberenResponse createResponse(){
    	return new Response();
    }	
}
