/*
 * Loads a rotate table's id and its detail entries through game.rotateTable.GetRotateTable, chosen
 * by a type string. build serializes data, and createResponse provides the Response that maps the
 * reply into ResponseData.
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

public class GetRotateTable extends SaasApiRequest {
	public GetRotateTable() { }
	
	public RequestData data = new RequestData();

	public static class RequestData {
		/**
		 * type is sent as given. If it is left null, Gson omits it and the payload is {}.
		 */
		public String type;
	}

	public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("game.rotateTable.GetRotateTable", gson.toJson(this.data), "221918");
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		public void parseData(JSONObject jsonObject) {
			Gson gson = new Gson();
			try {
				// A JsonParseException is printed rather than rethrown, so a failed parse shows up
				// only as data remaining null.
				data = gson.fromJson(jsonObject.toString(), ResponseData.class);
			} catch (JsonParseException ex) { ex.printStackTrace(); }
		}
	}

	public static class ResponseData {
		public String id;
		/**
		 * This list is empty by default and is filled only when the reply contains
		 * rotateTableDetailList.
		 */
		public List<RotateTableDetailListElement> rotateTableDetailList = new ArrayList<RotateTableDetailListElement>();

		public static class RotateTableDetailListElement {
			public String url;
			public String name;
			public int price;
			public int areaNum;
		}
	}

	public TelberenResponse createResponse() {
		return new Response();
	}
}
