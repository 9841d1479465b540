/*
 * Fetches a list of devices. build sends a body holding only the placeholder int. The Response
 * from createResponse binds the reply's deviceList array into DeviceListElement objects whose
 * fields mirror the add and modify request fields.
 */
package com.telberen.client.api.dmss.manage;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UserDevicesGet extends SaasApiRequest {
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

		public UserDevicesGet.ResponseData data;
	}

	public static class ResponseData {
		/**
		 * All fields are Strings; Gson reads JSON numbers and booleans into String fields as text,
		 * so such values arrive unconverted.
		 */
		public static class DeviceListElement {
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

		/**
		 * Starts as an empty list, so a reply with no deviceList key gives zero elements rather
		 * than null. An explicit JSON null in the reply still replaces it.
		 */
		public List<UserDevicesGet.ResponseData.DeviceListElement> deviceList = new ArrayList<UserDevicesGet.ResponseData.DeviceListElement>();
	}

	public UserDevicesGet.RequestData data = new UserDevicesGet.RequestData();

	public static class RequestData {
		/**
		 * Never set here, so the body is always {"_nouse":0}, since Gson writes primitive fields
		 * even at their default.
		 */
		public int _nouse;
	}

	public boolean build() {
		Gson gson = new Gson();
		String goStr = gson.toJson(this.data);
		return buildSaasApi("dmss.manage.UserDevicesGet", goStr, "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new UserDevicesGet.Response();
	}
}
