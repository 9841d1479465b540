/*
 * Sends a typed scene-mode list to a device, using the same build(), createResponse() and
 * parseData() sequence as the query above.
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

public class DefenceSceneModeInfoSet extends SaasApiRequest {

	public static class RequestData {
		public final String url = "/device/scenemode/list/config";
		public String deviceId;
		public Content content = new Content();

		public static class Content {
			public String type; // 传小类型
			/**
			 * An empty list is serialized as [], so an untouched request still sends the list key
			 * with no entries rather than leaving it out.
			 */
			public List<String> list = new ArrayList<String>();
		}
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		return buildSaasApi("transfer.device.DefenceSceneModeInfoSet", new Gson().toJson(data), "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class ResponseData {

		public int _nouse;
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject jsonObject) {
			Gson gson = new Gson();
			try {
				// If the reply cannot be read as ResponseData, the exception is only printed and
				// data keeps its previous value, which is null on a fresh Response.
				data = gson.fromJson(jsonObject.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
}
