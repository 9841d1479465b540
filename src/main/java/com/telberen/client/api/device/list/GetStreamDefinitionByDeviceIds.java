/*
 * Describes the call that takes a list of device ids and returns one stream definition value per
 * device. build() serializes the request with Gson for buildSaasApi, and the Response maps the
 * reply's deviceList onto ResponseData.
 */
package com.telberen.client.api.device.list;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetStreamDefinitionByDeviceIds extends SaasApiRequest {
	public static class RequestData {

		public static class DeviceListElement{
			public String deviceId;
		}
		
		/**
		 * Empty by default; each element added here serializes as an object holding only deviceId,
		 * left out if it is null.
		 */
		public List<DeviceListElement> deviceList = new ArrayList<>();
	}
	
	public RequestData data = new RequestData();
	
	public static class ResponseData {
		public static class DeviceListElement{	
			public String deviceId;
			
			/**
			 * A String, so a numeric or boolean JSON value arrives as its text form, such as 1
			 * becoming "1".
			 */
			public String definition;
		}

		public List<DeviceListElement> deviceList =  new ArrayList<>();
	}
	
	public static class Response extends SaasApiResponse {
		public ResponseData data;
		
		@Override
		public void parseData(JSONObject object) {
			Gson gson = new Gson();
			try {
				data = gson.fromJson(object.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public boolean build() {
		return super.buildSaasApi("device.list.GetStreamDefinitionByDeviceIds",
				new Gson().toJson(data), "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

}
