/*
 * Fetches the list of start-up advertisements through the advertisement.message.StartUpAdvertGet
 * call. The request body carries only _nouse. build serializes it with Gson and passes it to
 * buildSaasApi, and the Response that createResponse builds maps the reply onto ResponseData in
 * parseData.
 */
package com.telberen.client.api.advertisement.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class StartUpAdvertGet extends SaasApiRequest {

	public static class Response extends SaasApiResponse {
		
		public ResponseData data;
		@Override
		public void parseData(JSONObject json) {
			Gson gson = new Gson();
			try{
				// A JsonParseException, for example from a field of the wrong type, is printed and
				// swallowed, which leaves data null on a fresh Response.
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
		/**
		 * Starts as an empty list, so a reply without an advertisement key leaves it empty rather
		 * than null; each element is one entry of the JSON array.
		 */
		public List<AdvertisementElement> advertisement = new ArrayList<AdvertisementElement>();

		public static class AdvertisementElement {
			public long advertId;    /// 广告id */
			public String title;    /// 广告标题 */
			public String logoPicUrl;    /// logo 图片url */
			public String advertPicUrl;    /// 广告图片url */
			public String advertUrl;    /// 广告link h5 */
			public long startTime;
			public long endTime;
			public int countDown;    ///  倒计时 */

		} //end of class AdvertisementElement 
	} //end ResponseData

 
	public StartUpAdvertGet() {}
	
	public RequestData data = new RequestData();
	
	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("advertisement.message.StartUpAdvertGet",gson.toJson(data),"221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
