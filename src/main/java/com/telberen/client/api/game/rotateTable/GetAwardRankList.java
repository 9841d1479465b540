/*
 * Fetches the award rank list through game.rotateTable.GetAwardRankList and exposes each entry's
 * phone, totalPrice and rankNum. The request's only field is _nouse, so an untouched request sends
 * {"_nouse":0}.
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

public class GetAwardRankList extends SaasApiRequest {
	public GetAwardRankList() { }
	
	public RequestData data = new RequestData();

	public static class RequestData {
		public int _nouse;
	}

	public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("game.rotateTable.GetAwardRankList", gson.toJson(this.data), "221918");
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		public void parseData(JSONObject jsonObject) {
			Gson gson = new Gson();
			try {
				// When parsing throws, the trace is printed and data stays null. The empty-list
				// default on awardRankList applies only once Gson has actually built a
				// ResponseData.
				data = gson.fromJson(jsonObject.toString(), ResponseData.class);
			} catch (JsonParseException ex) { ex.printStackTrace(); }
		}
	}

	public static class ResponseData {
		public List<AwardRankListElement> awardRankList = new ArrayList<AwardRankListElement>();

		public static class AwardRankListElement {
			public String phone;
			public String totalPrice;
			/**
			 * rankNum is an int, while totalPrice is kept as a string.
			 */
			public int rankNum;
		}
	}

	public TelberenResponse createResponse() {
		return new Response();
	}
}
