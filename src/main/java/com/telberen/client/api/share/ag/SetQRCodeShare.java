/*
 * Submits a share code to accept or apply it, with no data in the reply beyond what
 * SaasApiResponse holds. build serializes the single code field, and the Response decodes an empty
 * ResponseData.
 */
package com.telberen.client.api.share.ag;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class SetQRCodeShare extends SaasApiRequest {

	public static class RequestData {
		/**
		 * When code is null, Gson omits it and the request body is {}.
		 */
		public String code;
	}

	public static class ResponseData {
		public int _nouse;
	}

	@Override
	public boolean build() {
		return this.buildSaasApi("share.ag.SetQRCodeShare",
				new Gson().toJson(data), "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject dataJson) {
			Gson gson = new Gson();
			try {
				// Since ResponseData has only _nouse, nearly any well-formed reply succeeds here.
				data = gson.fromJson(dataJson.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public RequestData data = new RequestData();
}
