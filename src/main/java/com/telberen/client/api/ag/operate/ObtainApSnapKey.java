/*
 * Asks ag.operate.ObtainApSnapKey for a snapshot key on one AP. data names apId and deviceId, an
 * outer type, and a nested transferContent with its own mode, seconds and use count. It also
 * carries the remote operator's account and accessToken. parseData reads back keyId, snapKey and
 * time.
 */
package com.telberen.client.api.ag.operate;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class ObtainApSnapKey extends SaasApiRequest {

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
		public String type;    /// keyId在ap上的有效时间type */
		/**
		 * Preset to a non-null TransferContent, so unless it is replaced with null the request
		 * contains a transferContent object; numbers left unset are sent as 0.
		 */
		public TransferContent transferContent = new TransferContent();
		public static class TransferContent {
			/**
			 * Separate from the outer type field; Gson nests this one under transferContent, so
			 * the two keys do not clash in the JSON.
			 */
			public String type;    /// MJPG：视频流模式，3S：秒数模式*/
			public long effectTime;    /// 在ap上通过次数秒数*/
			public long number;    /// 使用次数*/

		} //end of class TransferContent 
		public String deviceId;
		public String account;    /// 远程操作人员的account */
		public String accessToken;    /// 远程操作人员的token */
	} //end RequestData

	public static class ResponseData {
		public String keyId;    /// 快照的keyid号码*/
		public String snapKey;    /// 快照key*/
		public String time;    /// 快照key使用时间*/
	}
 
	public ObtainApSnapKey() {}
	
	public RequestData data = new RequestData();
	
	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("ag.operate.ObtainApSnapKey",gson.toJson(data),"221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
