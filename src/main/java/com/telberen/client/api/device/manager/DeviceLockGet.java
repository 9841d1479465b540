/*
 * Fetches a list of devices with their models, names, images and an enable flag, while the request
 * body carries only the _nouse int. build serializes data, and the Response from createResponse
 * turns the reply into nested DeviceListElement and ImagesElement objects.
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

public class DeviceLockGet extends SaasApiRequest{
	
	public static class RequestData{
		/**
		 * Gson writes primitive fields even at their default value, so the body is {"_nouse":0}
		 * unless this is set.
		 */
		public int _nouse;
	}
	
	public static class ResponseData{

		public static class DeviceListElement{

			public static class ImagesElement{
				public String imageName;
				public String imageURI;
			}

			public List<ImagesElement> images = new ArrayList<ImagesElement>();
			public String deviceModel;
			public String deviceModelName;
			public String deviceModelNameAlias;
			public String deviceId;
			public String name;
			public boolean enable;
		}

		/**
		 * Gson creates ResponseData through its no-argument constructor, so this list stays empty
		 * rather than null when the reply has no deviceList key. An explicit JSON null still sets
		 * it to null.
		 */
		public List<DeviceListElement> deviceList = new ArrayList<DeviceListElement>();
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
		return buildSaasApi("device.manager.DeviceLockGet", json, "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		DeviceLockGet.Response res = new DeviceLockGet.Response();
		return res;
	}

}
