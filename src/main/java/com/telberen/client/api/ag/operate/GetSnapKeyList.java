/*
 * Pulls snapshot key records for one AP page by page through ag.operate.GetSnapKeyList. data names
 * apId, deviceId, the last record id already fetched and a page size. build serializes it with
 * Gson for buildSaasApi, and parseData fills the snapKeys list.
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

public class GetSnapKeyList extends SaasApiRequest {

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
		/**
		 * To fetch the following page, set this to the snapKeyRecordId of the last element in the
		 * previous reply; send 0 on the first call.
		 */
		public long snapKeyRecordId;    /// 上次拉取到的最后一条快照key记录标识id，第一次拉取填"0" */
		public int count;    /// 一次拉取快照key记录的条数 */
	}

	public static class ResponseData {
		public List<SnapKeysElement> snapKeys = new ArrayList<SnapKeysElement>();
		public static class SnapKeysElement {
			public String keyId;    /// 快照key id*/
			public String status;    /// 快照key状态*/
			/**
			 * usedTime, unusedTime and expired are millisecond longs; a missing key reads as 0
			 * rather than as absent.
			 */
			public long usedTime;    /// 快照key使用时间，毫秒*/
			public long unusedTime;    /// 快照key失效使用时间，毫秒*/
			public long snapKeyRecordId;    /// 快照key记录标识id*/
			public String snapKey;    /// 快照key，密码 */
			public long expired;    /// 开门截至时间，毫秒*/

		} //end of class SnapKeysElement 

	} //end ResponseData

 
	public GetSnapKeyList() {}
	
	public RequestData data = new RequestData();
	
	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("ag.operate.GetSnapKeyList",gson.toJson(data),"221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
