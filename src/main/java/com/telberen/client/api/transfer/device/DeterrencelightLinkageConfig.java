/*
 * Configures the deterrence-light linkage of one device channel. A channelId and a list of
 * per-type light settings are serialized and passed to buildSaasApi with the third argument
 * 221973, the same as DeterrencelightLinkageQuery, while the other requests here pass 221918.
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

public class DeterrencelightLinkageConfig extends SaasApiRequest {

	public static class RequestData {
		public final String url = "/device/deterrencelight/linkage/config";
		public String deviceId;
		public Content content = new Content();

		public static class Content {

			public static class DeterrenceLightParamElement {
				/**
				 * brightness and enable are primitives, so every element always sends them, as 0
				 * and false when unset; lightMode and type are left out when null.
				 */
				public int brightness;
				public boolean enable;
				public String lightMode;
				public String type;
			}

			public int channelId;
			/**
			 * These elements match DeterrencelightLinkageQuery's ResponseData elements except for
			 * brightRange and lightModes, so queried settings can be copied over field by field
			 * and sent back.
			 */
			public List<DeterrenceLightParamElement> deterrenceLightParam = new ArrayList<DeterrenceLightParamElement>();
		}
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		return buildSaasApi("transfer.device.DeterrencelightLinkageConfig", new Gson().toJson(data), "221973");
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
				data = gson.fromJson(jsonObject.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
}
