/*
 * Queries "things.ap.QueryApUpgradeInfo" for an AP, identified by apId and deviceId. It returns
 * the AP's status and current version, plus an upgrade version, description and URL. data is
 * turned into JSON when build runs, and the reply fills ResponseData.
 */
package com.telberen.client.api.things.ap;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class QueryApUpgradeInfo extends SaasApiRequest {
	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		return buildSaasApi("things.ap.QueryApUpgradeInfo",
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
		 * apStatus is the only int here. A reply without it leaves 0, which cannot be told apart
		 * from a real status of 0. A non-numeric value makes parsing fail and leaves data null.
		 */
		public int apStatus;
		public String apVersion;
		public String upgradeDescription;
		public String upgradeUrl;
		public String upgradeVersion;
	}

	public static class RequestData {
		public String apId;
		public String deviceId;
	}
}
