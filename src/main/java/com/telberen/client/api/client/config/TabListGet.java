/*
 * Exchanges tab icon data: RequestData carries a list of tabNameList entries, each naming an
 * iconNameDefault, which Gson serializes for buildSaasApi under "client.config.TabListGet".
 * Response reads back tabList entries that pair that default name with an icon name and with
 * normal and selected pictures.
 */
package com.telberen.client.api.client.config;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TabListGet extends SaasApiRequest {
	public RequestData data;
	
	public TabListGet() {
		data = new RequestData();
	}
	
	@Override
	public boolean build() {
		Gson gson = new Gson();
		String jsonDataStr = gson.toJson(data);
		return buildSaasApi("client.config.TabListGet", jsonDataStr, "221918");
	}
	
	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}


	public static class Response extends SaasApiResponse {
		public ResponseData data;

		/**
		 * Parse errors are only printed, and data is then null on a fresh Response.
		 */
		@Override
		public void parseData(JSONObject jsonObj) {
			Gson gson = new Gson();
			try {
				data = gson.fromJson(jsonObj.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public static class RequestData {
		public List<TabNameListElement> tabNameList;
		
		/**
		 * With no entries added the body is {"tabNameList":[]}, since Gson writes an empty list
		 * instead of dropping it.
		 */
		public RequestData() {
			tabNameList = new ArrayList<TabListGet.RequestData.TabNameListElement>();
		}
		
		public static class TabNameListElement {
			public String iconNameDefault;
		}
	}

	
	public static class ResponseData {
		public List<TabListElement> tabList;
		
		public ResponseData() {
			// Empty by default, so a reply without tabList still gives a list to walk.
			tabList = new ArrayList<TabListGet.ResponseData.TabListElement>();
		}
		
		public static class TabListElement {
			public String iconName;
			public String iconNameDefault;
			public String iconPic;
			public String iconPicSelected;
		}
	}
}
