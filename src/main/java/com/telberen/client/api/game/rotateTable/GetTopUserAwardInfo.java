/*
 * Looks up a total price, a phone and a prize list through game.rotateTable.GetTopUserAwardInfo,
 * chosen by rankNum. build serializes data, and createResponse returns the Response that turns the
 * reply JSON into ResponseData.
 */
package com.telberen.client.api.game.rotateTable;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetTopUserAwardInfo extends SaasApiRequest {
	public GetTopUserAwardInfo() { }
	
	public RequestData data = new RequestData();

	public static class RequestData {
		/**
		 * An unset rankNum is sent as 0, giving {"rankNum":0}.
		 */
		public int rankNum;
	}

	public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("game.rotateTable.GetTopUserAwardInfo", gson.toJson(this.data), "221918");
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		public void parseData(JSONObject jsonObject) {
			Gson gson = new Gson();
			try {
				data = gson.fromJson(jsonObject.toString(), ResponseData.class);
			} catch (JsonParseException ex) { ex.printStackTrace(); }
		}
	}

	public static class ResponseData {
		public String totalPrice;
		public String phone;
		/**
		 * Empty by default, so a reply without prizeList gives an empty list after parsing rather
		 * than null.
		 */
		public List<PrizeListElement> prizeList = new ArrayList<PrizeListElement>();

		public static class PrizeListElement {
			public String url;
			public String name;
			/**
			 * Unlike totalPrice above, which is a string, price in each prize element is an int.
			 */
			public int price;
		}
	}

	public TelberenResponse createResponse() {
		return new Response();
	}
}
