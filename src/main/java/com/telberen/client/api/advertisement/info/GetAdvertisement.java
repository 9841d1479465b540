/*
 * Asks the server for the advertisement list and maps the answer onto plain objects. build() turns
 * the public data field into JSON with Gson and hands it, with the API name, to buildSaasApi.
 * createResponse() gives the matching Response, whose parseData fills data from the JSON object.
 */
package com.telberen.client.api.advertisement.info;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Reads the advertisements shown in the app: id, title, picture and link of each.
 */
public class GetAdvertisement extends SaasApiRequest {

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
		 * Gson writes this default 0, so the request body is {"_nouse":0}.
		 */
		public int _nouse;
	}

	public static class ResponseData {
		/**
		 * Stays this empty list when the answer has no advertisement key, because Gson runs the
		 * no-argument constructor.
		 */
		public List<AdvertisementElement> advertisement = new ArrayList<AdvertisementElement>();

		public static class AdvertisementElement {
			public long advertisementId;
			public String title;
			public String picUrl;
			public String url;
		}
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("advertisement.info.GetAdvertisement",gson.toJson(data),"221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
