/*
 * Lists the devices tied to an AP through ag.operate.GetApDevices. data carries apId and deviceId,
 * and build serializes it with Gson for buildSaasApi. parseData maps the reply's devices array
 * into DevicesElement entries holding id, name, catalog and model.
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

public class GetApDevices extends SaasApiRequest {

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
		 * Begins empty, so a reply without a devices key gives an empty list; a reply that cannot
		 * be parsed instead leaves the whole data field null.
		 */
		public List<DevicesElement> devices = new ArrayList<DevicesElement>();
		public static class DevicesElement {
			public String deviceId;
			public String name;
			public String catalog;
			public String apModel;    /// AP型号    如AGATEK_AG-1000 */

		} //end of class DevicesElement 

	} //end ResponseData

 
	public GetApDevices() {}
	
	public RequestData data = new RequestData();
	
	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("ag.operate.GetApDevices",gson.toJson(data),"221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
