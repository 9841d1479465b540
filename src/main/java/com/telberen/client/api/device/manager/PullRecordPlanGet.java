/*
 * Fetches the pull-record plan of a device channel through the "device.manager.PullRecordPlanGet"
 * call. build sends only deviceId and channelId, leaving out whichever is null. parseData maps the
 * reply onto ResponseData, including its list of rule objects.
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

public class PullRecordPlanGet extends SaasApiRequest {
	
	public static class RequestData {
    	public String	deviceId;
    	public String	channelId;
	}
	public static class ResponseData {
		/**
		 * upstream, limitTime and each rule's type and stream are ints, so they read as 0 when the
		 * reply has no such key. A non-numeric value raises a JsonSyntaxException, which the catch
		 * block handles as a JsonParseException.
		 */
		public int	upstream;
		public static class RulesElement {
			public int	type;
			public String	beginTime;
			public String	endTime;
			public String	pullTime;
			public String	period;
			public int	stream;
		}
		/**
		 * This list stays empty if the reply has no "rules" key, because Gson keeps the value set
		 * by the field initializer.
		 */
		public List<RulesElement> rules = new ArrayList();
		public int	limitTime;
	}
	public RequestData	data = new RequestData();
	
    @Override
	public boolean build() {
    	String	jData = new Gson().toJson(data);
		return buildSaasApi("device.manager.PullRecordPlanGet", jData, "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}


	public static class Response extends SaasApiResponse {
        
		public ResponseData	data;
		
		@Override
		public void parseData(JSONObject dataObj) {
			Gson gson = new Gson();
			
			try {
				data = gson.fromJson(dataObj.toString(), ResponseData.class);
			
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
}
