/*
 * Builds the call that deletes one device by did. build serializes the single-field data object
 * with Gson and passes it to buildSaasApi as dmss.manage.UserDeviceDel. The matching Response
 * parses the reply into a ResponseData that has no real content.
 */
package com.telberen.client.api.dmss.manage;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class UserDeviceDel extends SaasApiRequest {
	public static class Response extends SaasApiResponse {
		public void parseData(JSONObject data) {
			Gson gson = new Gson();
			try {
				// A parse failure is printed and swallowed, so data stays null and callers must
				// check it.
				this.data = gson.fromJson(data.toString(), ResponseData.class);
			}
			catch (JsonParseException e) {
				e.printStackTrace();
			}
		}

		public UserDeviceDel.ResponseData data;
	}

	public static class ResponseData {
		public int _nouse;
	}

	public UserDeviceDel.RequestData data = new UserDeviceDel.RequestData();

	public static class RequestData {
		/**
		 * If left null, Gson omits it and the body is the empty object {}.
		 */
		public String did;
	}

	public boolean build() {
		Gson gson = new Gson();
		String goStr = gson.toJson(this.data);
		return buildSaasApi("dmss.manage.UserDeviceDel", goStr, "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new UserDeviceDel.Response();
	}
}
