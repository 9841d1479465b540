/*
 * Fetches a window strategy from "strategy.window.UserWindowStrategyGet" as a list of entries,
 * each with a windowNum and a start and end time. The request carries no ids, and Gson writes
 * RequestData as {"_nouse":0}. The Response returned by createResponse maps the reply onto
 * ResponseData.
 */
package com.telberen.client.api.strategy.window;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UserWindowStrategyGet extends SaasApiRequest {
	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		return buildSaasApi("strategy.window.UserWindowStrategyGet",
				new Gson().toJson(data), "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject json) {
			Gson gson = new Gson();
			try {
				data = gson.fromJson(json.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public static class ResponseData {
		/**
		 * The list starts empty, so a reply without windowsInfo leaves an empty list rather than
		 * null. The enclosing data is still null if parsing throws.
		 */
		public List<WindowsInfoElement> windowsInfo = new ArrayList<WindowsInfoElement>();

		public static class WindowsInfoElement {
			public String endTime;
			public String startTime;
			public String windowNum;
		}
	}

	public static class RequestData {
		public int _nouse;
	}
}
