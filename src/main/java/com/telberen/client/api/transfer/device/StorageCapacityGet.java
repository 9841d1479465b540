/*
 * Reads storage capacity via /device/storage/capacity. The request has no content, only deviceId
 * and url. The reply gives type, media and mediaList, total and used byte counts, and a desc
 * object holding an errorCode string.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class StorageCapacityGet extends SaasApiRequest {
	public static class ResponseData {
		public static class Desc {
			public String errorCode;
		}
		public Desc desc;
		public String type;
		public List<String> mediaList;
		/**
		 * Declared as long because a byte count above 2147483647, such as 32000000000, would not
		 * fit an int. Both counts stay 0 if the reply omits them.
		 */
		public long totalBytes;
		public long usedBytes;
		public String media;
		public ResponseData(){
			desc = new Desc();
			mediaList = new ArrayList<String>();
		}
	}
	public static class Response extends SaasApiResponse {
		public ResponseData data;
		@Override
		public void parseData(JSONObject json){
			Gson gson = new Gson();
			try {
				data = gson.fromJson(json.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
	public static class RequestData {
		public String deviceId;
		public final String url = "/device/storage/capacity";
	}
	public RequestData data;
	
	public StorageCapacityGet() {
		data = new RequestData();
	}
    @Override
    public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("transfer.device.StorageCapacityGet", gson.toJson(data), "221918");
    }
    @Override
    public TelberenResponse createResponse(){
    	return new Response();
    }	
}
