/*
 * Sends device.auth.DeleteAuthById with a single id. build serializes data, for example as
 * {"id":42}, for buildSaasApi. The Response from createResponse parses the reply into
 * ResponseData, which holds only _nouse.
 */
package com.telberen.client.api.device.auth;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/*按权限id删除权限*/
public class DeleteAuthById extends SaasApiRequest {

	@Override
	public boolean build() {
		return buildSaasApi("device.auth.DeleteAuthById", new Gson().toJson(data), "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject saasBody) {
			Gson gson = new Gson();
			try {
				data = gson.fromJson(saasBody.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				// A parse failure prints the trace and leaves data null.
				e.printStackTrace();
			}
		}
	}

	public RequestData data = new RequestData();

	public static class RequestData {
		/**
		 * Always sent, and it goes out as 0 if left unset.
		 */
		public long id;
	}

	public static class ResponseData {
		public int _nouse;
	}
}
