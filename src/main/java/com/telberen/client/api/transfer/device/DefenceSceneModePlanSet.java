/*
 * Writes a scene-mode plan to a device. The rules here have the same shape as
 * DefenceSceneModePlanGet's ResponseData.RulesElement, but they are separate classes, so a fetched
 * plan has to be copied field by field before it can be sent back.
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

public class DefenceSceneModePlanSet extends SaasApiRequest {

	public static class RequestData {
		public final String url = "/device/scenemode/plan/config";
		public String deviceId;
		public Content content = new Content();

		public static class Content {

			public static class RulesElement {
				public String beginTime;
				public String endTime;
				public String period;
			}

			/**
			 * The list order is kept in the JSON array, so rules.get(0) becomes the first element
			 * sent.
			 */
			public List<RulesElement> rules = new ArrayList<RulesElement>();
		}
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		return buildSaasApi("transfer.device.DefenceSceneModePlanSet", new Gson().toJson(data), "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class ResponseData {

		/**
		 * The reply is read into this single int; Gson leaves it 0 when the reply has no _nouse
		 * key, so data holds no reply content beyond that.
		 */
		public int _nouse;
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
