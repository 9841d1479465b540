/*
 * Reads the deterrence-light linkage settings of one device channel. The request names the wanted
 * setting types in a list nested under deterrenceLightParam. The reply returns a list of elements,
 * each with a type and its brightness, enable flag and light mode, plus brightRange and lightModes
 * lists.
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

public class DeterrencelightLinkageQuery extends SaasApiRequest {

	public static class RequestData {
		public final String url = "/device/deterrencelight/linkage/query";
		public String deviceId;
		public Content content = new Content();

		public static class Content {

			public static class DeterrenceLightParam {
				/**
				 * The request uses one object holding a list of type names, while the reply uses a
				 * list of objects that each hold one type string, so the two shapes are not
				 * interchangeable.
				 */
				public List<String> type = new ArrayList<String>();
			}

			public int channelId;
			public DeterrenceLightParam deterrenceLightParam = new DeterrenceLightParam();
		}
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		return buildSaasApi("transfer.device.DeterrencelightLinkageQuery", new Gson().toJson(data), "221973");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class ResponseData {

		public static class DeterrenceLightParamElement {
			public int brightness;
			public boolean enable;
			public String lightMode;
			public String type;

			/**
			 * These start as empty lists, so an element whose JSON lacks these keys still yields
			 * empty lists instead of null, because Gson constructs nested elements through their
			 * no-argument constructor.
			 */
			public List<Integer> brightRange = new ArrayList<Integer>();
			public List<String> lightModes = new ArrayList<String>();
		}

		public int channelId;
		public List<DeterrenceLightParamElement> deterrenceLightParam = new ArrayList<DeterrenceLightParamElement>();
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
