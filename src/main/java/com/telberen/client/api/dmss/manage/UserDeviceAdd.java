/*
 * Sends a device-add call. The caller fills the public data object, and build turns it into a JSON
 * string with Gson and hands it to buildSaasApi as dmss.manage.UserDeviceAdd. createResponse
 * supplies the Response, whose parseData maps the reply onto ResponseData. build reads data only
 * at the moment it runs, so fields must be set before calling it.
 */
package com.telberen.client.api.dmss.manage;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class UserDeviceAdd extends SaasApiRequest {
	public static class Response extends SaasApiResponse {
		public void parseData(JSONObject data) {
			Gson gson = new Gson();
			try {
				// The org.json object is written back to text so Gson can bind it. If binding
				// fails, the exception is only printed and data keeps its previous value, which is
				// null on a fresh Response.
				this.data = gson.fromJson(data.toString(), ResponseData.class);
			}
			catch (JsonParseException e) {
				e.printStackTrace();
			}
		}

		public UserDeviceAdd.ResponseData data;
	}

	public static class ResponseData {
		/**
		 * No other field is declared, so Gson ignores any keys in the reply and only this int,
		 * default 0, can be filled.
		 */
		public int _nouse;
	}

	public UserDeviceAdd.RequestData data = new UserDeviceAdd.RequestData();

	/**
	 * Every field is a String, even counts and flags. Gson leaves out fields that are still null,
	 * so only the values that were set appear in the body.
	 */
	public static class RequestData {
		public String channelCount;

		public String deviceAddType;

		public String deviceDdnsDomain;

		public String deviceIp;

		public String deviceName;

		public String devicePassword;

		public String devicePort;

		public String deviceSerialNumber;

		public String deviceUserName;

		public String did;

		public String extra;

		public String hasVto;

		public String isSupportPreview;

		public String moduleType;

		public String playbackType;

		public String previewType;

		public String roomName;

		public String showRoomName;

		public String soundOnly;
	}

	public boolean build() {
		Gson gson = new Gson();
		String goStr = gson.toJson(this.data);
		return buildSaasApi("dmss.manage.UserDeviceAdd", goStr, "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new UserDeviceAdd.Response();
	}
}
