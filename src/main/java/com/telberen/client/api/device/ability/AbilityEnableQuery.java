/*
 * Sends the device.ability.AbilityEnableQuery call and reads back enable states. The request names
 * a device id, the device-level types to ask about and, for each channel id, a list of type
 * strings. build turns data into JSON for buildSaasApi. The Response from createResponse fills
 * ResponseData, whose device and channel entries pair each type with an enable value.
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

/*设备能力匹配查询*/
public class AbilityEnableQuery extends SaasApiRequest {

	@Override
	public boolean build() {
		// Gson drops an unset deviceId, and an empty channels list is sent as [].
		return buildSaasApi("device.ability.AbilityEnableQuery", new Gson().toJson(data), "221918");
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
				// Keys missing from the body leave the lists initialized and empty, not null; a
				// parse failure prints the trace and leaves data null.
				data = gson.fromJson(saasBody.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public RequestData data = new RequestData();

	public static class RequestData {
		public String deviceId;

		public List<DeviceElement> device = new ArrayList<AbilityEnableQuery.RequestData.DeviceElement>();
		public List<ChannelsElement> channels = new ArrayList<AbilityEnableQuery.RequestData.ChannelsElement>();

		public static class DeviceElement {
			public String type;
		}

		public static class ChannelsElement {
			public int channelId;
			/**
			 * Unlike the reply, the request lists bare type strings per channel, with no enable
			 * values.
			 */
			public List<String> type = new ArrayList<String>();
		}
	}

	public static class ResponseData {
		public List<DeviceElement> device = new ArrayList<AbilityEnableQuery.ResponseData.DeviceElement>();
		public List<ChannelsElement> channels = new ArrayList<AbilityEnableQuery.ResponseData.ChannelsElement>();

		public static class DeviceElement {
			public String type;
			public String enable;
		}

		public static class ChannelsElement {
			public int channelId;
			public List<DetailElement> detail = new ArrayList<AbilityEnableQuery.ResponseData.ChannelsElement.DetailElement>();

			public static class DetailElement {
				public String type;
				public String enable;
			}
		}
	}
}
