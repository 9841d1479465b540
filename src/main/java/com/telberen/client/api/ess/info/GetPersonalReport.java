/*
 * Requests a per-user report selected by the type string and binds the reply into four nested
 * groups (device, storage, play and login figures) plus an int status. build serializes data with
 * Gson for ess.info.GetPersonalReport. parseData, on the Response from createResponse, rebuilds
 * the whole ResponseData from the reply.
 */
package com.telberen.client.api.ess.info;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetPersonalReport extends SaasApiRequest {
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

		public GetPersonalReport.ResponseData data;
	}

	public static class ResponseData {
		public static class LoginInfo {
			public String endDate;

			public int loginDays;

			public int runningDays;

			public String startDate;

			/**
			 * Starts empty, so a reply without citys gives an empty list.
			 */
			public List<String> citys = new ArrayList<String>();
		}

		public static class PlayInfo {
			public String longestDate;

			/**
			 * A double, so fractional values bind without loss. An int field here, such as
			 * timespan, fails on a fractional value like 1.5, and parseData only prints that
			 * failure, leaving data unset.
			 */
			public double playRank;

			public int timespan;
		}

		public static class StorageInfo {
			public String orderTime;

			public double payRank;

			public double pays;

			public String storageMax;

			public int storageMaxNum;

			public int storageTotal;
		}

		public static class DeviceInfo {
			public int devNum;

			public int lockNum;
		}

		public int status;

		/**
		 * Each group is preset to an empty instance, and Gson builds ResponseData through its
		 * constructor. A group missing from the reply therefore stays a zeroed object rather than
		 * null, though an explicit null in the reply replaces it.
		 */
		public GetPersonalReport.ResponseData.DeviceInfo deviceInfo = new GetPersonalReport.ResponseData.DeviceInfo();

		public GetPersonalReport.ResponseData.StorageInfo storageInfo = new GetPersonalReport.ResponseData.StorageInfo();

		public GetPersonalReport.ResponseData.PlayInfo playInfo = new GetPersonalReport.ResponseData.PlayInfo();

		public GetPersonalReport.ResponseData.LoginInfo loginInfo = new GetPersonalReport.ResponseData.LoginInfo();
	}

	public GetPersonalReport.RequestData data = new GetPersonalReport.RequestData();

	public static class RequestData {
		/**
		 * If left null, Gson omits it and the body is {}.
		 */
		public String type;
	}

	public boolean build() {
		Gson gson = new Gson();
		String goStr = gson.toJson(this.data);
		return buildSaasApi("ess.info.GetPersonalReport", goStr, "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new GetPersonalReport.Response();
	}
}
