/*
 * Asks ag.operate.GetDeviceChnLinkNum for linkage counts per channel. The request carries only
 * _nouse, and parseData fills a list that gives, for each deviceId and channelId pair, the number
 * of linkages in use and the allowed maximum.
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

public class GetDeviceChnLinkNum extends SaasApiRequest {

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
		public int _nouse;
	}

	public static class ResponseData {
		public List<LinkagesElement> linkages = new ArrayList<LinkagesElement>();
		public static class LinkagesElement {
			public String channelId;
			public String deviceId;
			public int num;    /// 当前已经联动数量*/
			/**
			 * The remaining room is maxNum minus num: for example, maxNum 4 and num 3 leave room
			 * for one more linkage. Both read 0 if the reply leaves them out.
			 */
			public int maxNum;    /// 允许联动的最大值*/
		} //end of class LinkagesElement 
	} //end ResponseData

 
	public GetDeviceChnLinkNum() {}
	
	public RequestData data = new RequestData();
	
	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("ag.operate.GetDeviceChnLinkNum",gson.toJson(data),"221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
