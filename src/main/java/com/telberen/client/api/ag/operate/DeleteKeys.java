/*
 * Sends ag.operate.DeleteKeys for one key, named by keyId and its type, on the AP apId under
 * deviceId. build serializes data with Gson for buildSaasApi, and the reply fills only _nouse.
 */
package com.telberen.client.api.ag.operate;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class DeleteKeys extends SaasApiRequest {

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
		public String keyId;    /// key id */
		/**
		 * The type string is sent unchanged; this class does not check it against the two kinds in
		 * the comment.
		 */
		public String type;    /// keyId类型，UUID或card，二者必须 */
		public String deviceId;
	}

	public static class ResponseData {
		public int _nouse;
	}
 
	public DeleteKeys() {}
	
	public RequestData data = new RequestData();
	
	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("ag.operate.DeleteKeys",gson.toJson(data),"221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
