/*
 * Removes linkages from one AP through ag.operate.DelApLinkages. data names the apId and deviceId
 * plus a list of linked device and channel pairs, build serializes it with Gson for buildSaasApi,
 * and the reply fills only _nouse.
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

public class DelApLinkages extends SaasApiRequest {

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
		/**
		 * Each element names one linked channel by linkChannelId and linkDeviceId; an empty list
		 * is still sent as an empty array.
		 */
		public List<LinkagesElement> linkages = new ArrayList<LinkagesElement>();
		public static class LinkagesElement {
			public String linkChannelId;
			public String linkDeviceId;

		} //end of class LinkagesElement 
		public String apId;
		public String deviceId;
	} //end RequestData

	public static class ResponseData {
		public int _nouse;
	}
 
	public DelApLinkages() {}
	
	public RequestData data = new RequestData();
	
	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("ag.operate.DelApLinkages",gson.toJson(data),"221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
