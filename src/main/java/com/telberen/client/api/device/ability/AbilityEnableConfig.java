/*
 * Sends the device.ability.AbilityEnableConfig call. The caller fills data with a device id,
 * device-level type/enable pairs and per-channel lists of type/enable details. build serializes
 * data with Gson and passes it to buildSaasApi. The Response returned by createResponse parses the
 * reply body into ResponseData, which holds only _nouse.
 */
package com.telberen.client.api.device.ability;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**设备能力匹配配置*/
public class AbilityEnableConfig extends SaasApiRequest {

	@Override
	public boolean build() {
		// Gson leaves out null fields, so an unset deviceId is not sent, while empty device or
		// channels lists go out as [].
		return buildSaasApi("device.ability.AbilityEnableConfig", new Gson().toJson(data), "221918");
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
				// On malformed JSON only the stack trace is printed, and data stays null.
				e.printStackTrace();
			}
		}
	}

	public RequestData data = new RequestData();

	public static class RequestData {
		public String deviceId;

		public List<DeviceElement> device = new ArrayList<AbilityEnableConfig.RequestData.DeviceElement>();
		public List<ChannelsElement> channels = new ArrayList<AbilityEnableConfig.RequestData.ChannelsElement>();

		public static class DeviceElement {
			public String type;
			public String enable;
		}

		public static class ChannelsElement {
			public int channelId;
			public List<DetailElement> detail = new ArrayList<AbilityEnableConfig.RequestData.ChannelsElement.DetailElement>();

			public static class DetailElement {
				public String type;
				public String enable;
			}
		}
	}

	public static class ResponseData {
		public int _nouse;
	}
}
