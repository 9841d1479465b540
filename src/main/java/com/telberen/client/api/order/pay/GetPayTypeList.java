/*
 * Lists the available pay types. The request carries no real input, and the reply is decoded into
 * a list of elements, each with a display name, an app id and a sort number. It uses the same
 * build, createResponse and parseData path as the other requests.
 */
package com.telberen.client.api.order.pay;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetPayTypeList extends SaasApiRequest {

	public static class RequestData {
		/**
		 * _nouse is the only field, so the body is {"_nouse":0} unless a caller changes it.
		 */
		public int _nouse;
	}

	public static class ResponseData {
		public static class PayInfoElement {
			public String displayName;
			public String appId;
			/**
			 * A quoted number such as "3" still reads as 3. Non-numeric text raises
			 * JsonSyntaxException, a JsonParseException subclass that parseData catches.
			 */
			public int sort;
		}

		/**
		 * This starts empty, so a reply without payInfo gives an empty list rather than null.
		 */
		public List<PayInfoElement> payInfo = new ArrayList<PayInfoElement>();
	}

	@Override
	public boolean build() {
		return this.buildSaasApi("order.pay.GetPayTypeList",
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
				data = gson.fromJson(dataJson.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public RequestData data = new RequestData();
}
