/*
 * Reads an AP's schedule through ag.operate.GetApPlan. data names apId and deviceId, and build
 * serializes it with Gson for buildSaasApi. parseData fills a defence area type, an alarm delay
 * and a list of weekly time rules.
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

public class GetApPlan extends SaasApiRequest {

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
	}

	public static class ResponseData {
		public String defenceAreaType;    /// "home"在家，"away"离家，"sleep"睡眠*/
		public int enableDelay;    /// 0表示无延时，其他为延时报警时间*/
		/**
		 * Each rule is one period with a begin time and an end time as strings; nothing here
		 * parses the times or checks that begin comes before end. The list stays empty when the
		 * reply has no rules key.
		 */
		public List<RulesElement> rules = new ArrayList<RulesElement>();
		public static class RulesElement {
			public String period;    /// "MONDAY"代表星期一，以此类推*/
			public String beginTime;    /// 代表开始时间，如"00:00"*/
			public String endTime;    /// 代表结束时间，如"00:00"*/

		} //end of class RulesElement 
	} //end ResponseData

 
	public GetApPlan() {}
	
	public RequestData data = new RequestData();
	
	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("ag.operate.GetApPlan",gson.toJson(data),"221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
