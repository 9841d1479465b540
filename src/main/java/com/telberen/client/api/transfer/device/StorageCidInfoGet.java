/*
 * Reads the reply of /device/storage/cidinfo into ResponseData: productName and oemID, the numeric
 * fields, and a nested manufacDate with month and year. The request is only deviceId and url.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class StorageCidInfoGet extends SaasApiRequest {
	public static class ResponseData {
		public static class ManufacDate {
			public int month;
			public int year;
		}
		public String productName;
		public int manufacID;
		public int productRevision;
		public int productSerialNum;
		public int peMax;
		public long totalBytes;
		public String oemID;
		/**
		 * peRemain is a String while peMax is an int, so the two cannot be compared without first
		 * parsing peRemain.
		 */
		public String peRemain;			
		public ManufacDate manufacDate;
		public ResponseData(){
			// manufacDate is created here, so a reply that omits it still leaves month and year at
			// 0 instead of a null object.
			manufacDate = new ManufacDate();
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
		public final String url = "/device/storage/cidinfo";
	}
	public RequestData data;
	
	public StorageCidInfoGet() {
		data = new RequestData();
	}
    @Override
    public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("transfer.device.StorageCidInfoGet", gson.toJson(data), "221918");
    }
    @Override
    public TelberenResponse createResponse(){
    	return new Response();
    }	
}
