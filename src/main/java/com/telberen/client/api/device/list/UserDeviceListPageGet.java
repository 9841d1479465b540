/*
 * Describes the paged call that lists a user's devices with name, id, model, version and bindId.
 * build() serializes type, limit and bindId with Gson for buildSaasApi, and the Response maps the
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

public class UserDeviceListPageGet extends SaasApiRequest {
	public static class RequestData {
		public String type;
		
		/**
		 * limit and bindId are primitives, so Gson always writes them, as 0 when unset; type is
		 * omitted while null.
		 */
		public int limit;
		
		public long bindId;
	}
	
	public RequestData data = new RequestData();
	
	public static class ResponseData {
		public static class DeviceListElement{
			public String name;
			
			public String deviceId;
			
			public String deviceModel;
			
			public String version;
			
			/**
			 * Same long type as the request's bindId field; a value Gson cannot read as a number
			 * makes parseData drop the whole reply.
			 */
			public long bindId;
		}
		
		public List<DeviceListElement> deviceList = new ArrayList<>();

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
		return super.buildSaasApi("device.list.UserDeviceListPageGet",
				new Gson().toJson(data), "217731");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

}
