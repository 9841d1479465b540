/*
 * Asks ag.operate.ApVersionInfoGet for firmware data on APs grouped by device. The request lists
 * devices, each with a deviceId and the AP ids to ask about. The reply mirrors that grouping and
 * gives each AP its version, an upgrade flag and an upgradeInfo block. build serializes data with
 * Gson for buildSaasApi.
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

public class ApVersionInfoGet extends SaasApiRequest {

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
		/**
		 * One DevicesElement with two ids in apList becomes one JSON object whose apList array
		 * holds two strings; an untouched list is sent as "devices":[].
		 */
		public List<DevicesElement> devices = new ArrayList<DevicesElement>();
		public static class DevicesElement {
			public String deviceId;
			public List<String> apList = new ArrayList<String>();

		} //end of class DevicesElement 
	} //end RequestData

	public static class ResponseData {
		public List<DevicesElement> devices = new ArrayList<DevicesElement>();
		public static class DevicesElement {
			public String deviceId;
			/**
			 * The reply key is aplist in lower case, unlike apList in the request, and Gson
			 * matches field names exactly.
			 */
			public List<AplistElement> aplist = new ArrayList<AplistElement>();
			public static class AplistElement {
				public String apId;
				public boolean canBeUpgrade;
				public String version;
				/**
				 * Preset to an empty UpgradeInfo, so a reply without upgradeInfo still leaves a
				 * non-null object whose fields are null.
				 */
				public UpgradeInfo upgradeInfo = new UpgradeInfo();
				public static class UpgradeInfo {
					public String version;
					public String packageUrl;
					public String description;
				} //end of class UpgradeInfo 

			} //end of class AplistElement 

		} //end of class DevicesElement 

	} //end ResponseData

 
	public ApVersionInfoGet() {}
	
	public RequestData data = new RequestData();
	
	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("ag.operate.ApVersionInfoGet",gson.toJson(data),"221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
