/*
 * Queries a device's scene-mode list for a given type. build() turns the public data field into
 * JSON with Gson and passes it to buildSaasApi, and createResponse() hands back a Response whose
 * parseData() maps the reply onto ResponseData. Fill in data before build(), because the JSON is
 * taken at that moment.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DefenceSceneModeInfoGet extends SaasApiRequest {

	public static class RequestData {
		/**
		 * url is final but neither static nor transient, so Gson still writes it, and the JSON
		 * carries the path next to deviceId and content.
		 */
		public final String url = "/device/scenemode/list/query";
		public String deviceId;
		public Content content = new Content();

		public static class Content {
			public String type; // 小类型查询
		}
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		return buildSaasApi("transfer.device.DefenceSceneModeInfoGet", new Gson().toJson(data), "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class ResponseData {

		/**
		 * When the reply has no list key, this stays the empty list set here, because Gson runs
		 * the no-argument constructor; an explicit null in the reply replaces it.
		 */
		public List<String> list = new ArrayList<String>();
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject jsonObject) {
			Gson gson = new Gson();
			try {
				data = gson.fromJson(jsonObject.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
}
