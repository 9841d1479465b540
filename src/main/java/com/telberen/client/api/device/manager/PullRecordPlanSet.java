/*
 * Stores the pull-record plan of a device channel through the "device.manager.PullRecordPlanSet"
 * call. Its RequestData has the same shape as PullRecordPlanGet's ResponseData, plus the target
 * ids. Gson serializes the whole object in build.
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

public class PullRecordPlanSet extends SaasApiRequest {
	
	public static class RequestData {
    	public String	deviceId;
    	public String	channelId;
    	/**
    	 * upstream, limitTime and each rule's type and stream are primitives, so they are always
    	 * sent, as 0 when the caller leaves them unset.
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
    	 * An empty list is sent as [], not omitted. Rules are sent in list order.
    	 */
    	public List<RulesElement> rules = new ArrayList();
    	public int	limitTime;
	}
	public static class ResponseData {
		public int	_nouse;
	}
	public RequestData	data = new RequestData();
	
    @Override
	public boolean build() {
    	String	jData = new Gson().toJson(data);
		return buildSaasApi("device.manager.PullRecordPlanSet", jData, "221918");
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
				// Only _nouse can be read from the reply, and a parse failure just prints a trace.
				data = gson.fromJson(dataObj.toString(), ResponseData.class);
			
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
}
