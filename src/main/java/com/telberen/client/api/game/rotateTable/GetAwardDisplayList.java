/*
 * Pages through award display entries with game.rotateTable.GetAwardDisplayList by sending count
 * and start. It reads back a list of id and copywriting pairs plus todayAwardNum. build serializes
 * data, and the Response from createResponse fills ResponseData from the reply JSON.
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

public class GetAwardDisplayList extends SaasApiRequest {
	public GetAwardDisplayList() { }
	
	public RequestData data = new RequestData();

	public static class RequestData {
		/**
		 * With count 10 and start 0 the payload is {"count":10,"start":0}. Unset values are sent
		 * as 0 because both fields are primitives.
		 */
		public int count;
		public long start;
	}

	public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("game.rotateTable.GetAwardDisplayList", gson.toJson(this.data), "221918");
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		public void parseData(JSONObject jsonObject) {
			Gson gson = new Gson();
			try {
				// A malformed reply prints the exception and leaves data null, so neither the list
				// nor todayAwardNum is available in that case.
				data = gson.fromJson(jsonObject.toString(), ResponseData.class);
			} catch (JsonParseException ex) { ex.printStackTrace(); }
		}
	}

	public static class ResponseData {
		public List<AwardDisplayListElement> awardDisplayList = new ArrayList<AwardDisplayListElement>();
		public String todayAwardNum;

		public static class AwardDisplayListElement {
			public long id;
			public String copywriting;
		}
	}

	public TelberenResponse createResponse() {
		return new Response();
	}
}
