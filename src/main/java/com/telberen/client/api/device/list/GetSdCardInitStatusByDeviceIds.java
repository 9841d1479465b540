/*
 * Describes the call that asks, for a list of device ids, whether each device's SD card needs
 * initialising. build() serializes the device list with Gson for buildSaasApi, and the Response
 * parses the reply into pairs of device id and needInit.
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

public class GetSdCardInitStatusByDeviceIds extends SaasApiRequest {
	public static class RequestData {

		public static class DeviceListElement{
			public String deviceId;
		}
		
		/**
		 * Empty by default, so an unfilled request sends an empty deviceList array.
		 */
		public List<DeviceListElement> deviceList = new ArrayList<>();
	}
	
	public RequestData data = new RequestData();
	
	public static class ResponseData {
		public static class DeviceListElement{	
			public String deviceId;
			
			/**
			 * Kept as text; a JSON boolean or number is read into it as its string form, so true
			 * becomes "true".
			 */
			public String needInit;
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
		return super.buildSaasApi("device.list.GetSdCardInitStatusByDeviceIds",
				new Gson().toJson(data), "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

}
