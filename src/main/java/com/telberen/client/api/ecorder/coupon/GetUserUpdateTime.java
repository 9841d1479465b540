/*
 * Asks for an update time and a url under ecorder.coupon.GetUserUpdateTime. The request body
 * carries only the placeholder int, and the Response binds updateTime and url from the reply.
 */
package com.telberen.client.api.ecorder.coupon;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetUserUpdateTime extends SaasApiRequest {
	public static class Response extends SaasApiResponse {
		public void parseData(JSONObject data) {
			Gson gson = new Gson();
			try {
				this.data = gson.fromJson(data.toString(), ResponseData.class);
			}
			catch (JsonParseException e) {
				e.printStackTrace();
			}
		}

		public GetUserUpdateTime.ResponseData data;
	}

	public static class ResponseData {
		/**
		 * If the reply omits this key it stays 0, so a real 0 cannot be told apart from a missing
		 * value. An absent url likewise stays null.
		 */
		public long updateTime;
		public String url;
	}

	public GetUserUpdateTime.RequestData data = new GetUserUpdateTime.RequestData();

	public static class RequestData {
		/**
		 * Gson always writes this primitive, giving the body {"_nouse":0}.
		 */
		public int _nouse;
	}

	public boolean build() {
		Gson gson = new Gson();
		String goStr = gson.toJson(this.data);
		return buildSaasApi("ecorder.coupon.GetUserUpdateTime", goStr, "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new GetUserUpdateTime.Response();
	}
}
