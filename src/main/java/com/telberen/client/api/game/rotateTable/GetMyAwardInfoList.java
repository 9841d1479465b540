/*
 * Retrieves award info records through game.rotateTable.GetMyAwardInfoList. Each record carries
 * name, price, coupon, status, time and address fields. build serializes a data object holding
 * only _nouse, and the Response from createResponse maps the reply into ResponseData.
 */
package com.telberen.client.api.game.rotateTable;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetMyAwardInfoList extends SaasApiRequest {
	public GetMyAwardInfoList() { }
	
	public RequestData data = new RequestData();

	public static class RequestData {
		/**
		 * This is the only request field, so the payload carries no selection criteria and is
		 * {"_nouse":0} unless the field is changed.
		 */
		public int _nouse;
	}

	public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("game.rotateTable.GetMyAwardInfoList", gson.toJson(this.data), "221918");
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		public void parseData(JSONObject jsonObject) {
			Gson gson = new Gson();
			try {
				data = gson.fromJson(jsonObject.toString(), ResponseData.class);
			} catch (JsonParseException ex) { ex.printStackTrace(); }
		}
	}

	public static class ResponseData {
		/**
		 * Stays an empty list when the reply omits awardInfoList, because Gson runs this field
		 * initializer through the no-arg constructor.
		 */
		public List<AwardInfoListElement> awardInfoList = new ArrayList<AwardInfoListElement>();

		public static class AwardInfoListElement {
			public long id;
			public String url;
			public String name;
			/**
			 * price is the only numeric field in an element. All the others, including endTime and
			 * leftDays, are read as strings.
			 */
			public int price;
			public String couponUrl;
			public String type;
			public String status;
			public String endTime;
			public String leftDays;
			public String userName;
			public String contactInfo;
			public String address;
			public String detailAddress;
		}
	}

	public TelberenResponse createResponse() {
		return new Response();
	}
}
