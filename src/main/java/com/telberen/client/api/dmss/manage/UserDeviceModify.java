/*
 * Sends an edit of a stored device, using the same field set as the add call, serialized by Gson
 * in build and sent as dmss.manage.UserDeviceModify. createResponse supplies the Response that
 * binds the reply. data is read once, when build runs, so later changes are not sent unless build
 * is called again.
 */
package com.telberen.client.api.dmss.manage;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class UserDeviceModify extends SaasApiRequest {
	public static class Response extends SaasApiResponse {
		public void parseData(JSONObject data) {
			Gson gson = new Gson();
			try {
				// JsonParseException also covers Gson's syntax errors. In either case the error is
				// printed and data is left as it was.
				this.data = gson.fromJson(data.toString(), ResponseData.class);
			}
			catch (JsonParseException e) {
				e.printStackTrace();
			}
		}

		public UserDeviceModify.ResponseData data;
	}

	public static class ResponseData {
		public int _nouse;
	}

	public UserDeviceModify.RequestData data = new UserDeviceModify.RequestData();

	/**
	 * Gson drops fields left null, so only set fields appear in the body. For example, setting
	 * just did and deviceName yields a body with those two keys and no others.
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
		return buildSaasApi("dmss.manage.UserDeviceModify", goStr, "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new UserDeviceModify.Response();
	}
}
