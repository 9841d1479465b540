/*
 * Fetches recording plans for a device, given a deviceId and a channelId, and maps the reply into
 * channels. Each channel carries a list of rules holding begin and end times, a period string and
 * an enable flag. build serializes the request, and the Response from createResponse fills the
 * nested lists.
 */
package com.telberen.client.api.device.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LocalRecordPlanGet extends SaasApiRequest{
	
	public static class RequestData{
		public String deviceId;
		public String channelId;
	}
	
	public static class ResponseData{

		public static class ChannelsElement{

			public static class RulesElement{
				public String beginTime;
				public boolean enable;
				public String period;
				/**
				 * The times and the period stay as strings, and no parsing or range check happens
				 * here.
				 */
				public String endTime;
			}

			public String channelId;
			public List<RulesElement> rules = new ArrayList<RulesElement>();
		}

		/**
		 * This list and each rules list both start empty, so absent keys yield empty lists rather
		 * than null.
		 */
		public List<ChannelsElement> channels = new ArrayList<ChannelsElement>();
	}
	
	public static class Response extends SaasApiResponse{
		
		public ResponseData data;
		
		@Override
		public void parseData(JSONObject json) {
			Gson gson = new Gson();
			try{
				data = gson.fromJson(json.toString(), ResponseData.class);
			}catch(JsonParseException e){
				e.printStackTrace();
			}
		}
		
	}

	
	public RequestData data = new RequestData();
	
	@Override
	public boolean build() {
		String json = new Gson().toJson(data);
		return buildSaasApi("device.manager.LocalRecordPlanGet", json, "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		LocalRecordPlanGet.Response res = new LocalRecordPlanGet.Response();
		return res;
	}

}
