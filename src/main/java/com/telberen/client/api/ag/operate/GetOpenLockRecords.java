/*
 * Pulls unlock records for one AP page by page through ag.operate.GetOpenLockRecords. data carries
 * apId, deviceId, the id of the last record already fetched and a page size. build serializes it
 * with Gson for buildSaasApi, and parseData maps the reply into a list of records.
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

public class GetOpenLockRecords extends SaasApiRequest {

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
		 * To get the next page, copy unlockRecordId from the last element of unlockRecords into
		 * this field. For example, with count 20 the first call sends 0 and each later call sends
		 * the id returned last.
		 */
		public long unlockRecordId;    /// 上次拉取到的最后一条开锁记录标识id，第一次拉取填"0" */
		public int count;    /// 一次拉取开锁记录的条数 */
	}

	public static class ResponseData {
		public List<UnlockRecordsElement> unlockRecords = new ArrayList<UnlockRecordsElement>();
		public static class UnlockRecordsElement {
			public String type;    /// 为"UUID"或"card"*/
			public String keyId;    /// key  ID*/
			public String name;    /// UUID对应昵称，card对应名称*/
			public long unlockTime;    /// 开锁时间戳，毫秒*/
			public long unlockRecordId;    /// 开锁记录标识id*/
			public int number;    /// 开锁次数*/
			public boolean result;    /// true:表示成功，false:表示失败*/

		} //end of class UnlockRecordsElement 

	} //end ResponseData

 
	public GetOpenLockRecords() {}
	
	public RequestData data = new RequestData();
	
	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("ag.operate.GetOpenLockRecords",gson.toJson(data),"221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
