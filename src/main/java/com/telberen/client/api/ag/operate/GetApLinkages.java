/*
 * Reads the linkages of one AP through ag.operate.GetApLinkages. data holds apId and deviceId, and
 * build serializes it with Gson for buildSaasApi. parseData fills a list of linked device and
 * channel ids, each with a hasPreset value.
 */
package com.telberen.client.api.ag.operate;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetApLinkages extends SaasApiRequest {

	public static class Response extends SaasApiResponse {
		
		public ResponseData data;
		@Override
		public void parseData(JSONObject json) {
			Gson gson = new Gson();
			try{
				this.data = gson.fromJson(json.toString(), ResponseData.class);
			}catch(JsonParseException e){
				e.printStackTrace();
			}
		}
	}
	
	public static class RequestData {
		public String apId;    /// apid */
		public String deviceId;
	}

	public static class ResponseData {
		/**
		 * linkDeviceId and linkChannelId have the same names as in the request list of
		 * DelApLinkages, so values read here can be copied across one for one.
		 */
		public List<LinkagesElement> linkages = new ArrayList<LinkagesElement>();
		public static class LinkagesElement {
			public String linkDeviceId;
			public String linkChannelId;
			/**
			 * An int, not a boolean; a missing key reads as 0.
			 */
			public int hasPreset;    /// 联动移动侦测是否有预置位*/

		} //end of class LinkagesElement 

	} //end ResponseData

 
	public GetApLinkages() {}
	
	public RequestData data = new RequestData();
	
	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("ag.operate.GetApLinkages",gson.toJson(data),"221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
