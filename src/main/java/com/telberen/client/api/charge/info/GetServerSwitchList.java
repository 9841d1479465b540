/*
 * Lists servers and their switch options through "charge.info.GetServerSwitchList". The caller's
 * data fields become the JSON body in build(). The reply is mapped onto a two-level structure: a
 * list of servers, each holding its own list of switches.
 */
package com.telberen.client.api.charge.info;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetServerSwitchList extends SaasApiRequest {

	/**
	 * Any of the five fields left null is dropped from the body. For example, setting only appId
	 * and language sends just those two keys.
	 */
	public RequestData data = new RequestData();
	
	@Override
	public boolean build() {
		return buildSaasApi("charge.info.GetServerSwitchList", new Gson().toJson(data), "221918");
	}
	
	
	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
	
	
	public static class Response extends SaasApiResponse {
		public ResponseData data;
		@Override
		public void parseData(JSONObject json) {
			Gson g = new Gson();
			try {
				this.data = g.fromJson(json.toString(), ResponseData.class);
			} catch (JsonParseException e){
				e.printStackTrace();
			}
		}
	}
	
	
	public static class RequestData {
		public String appId;
		public String chargeType;
		public String language;
		public String project;
		public String vendor;
	}
	
	
	public static class ResponseData {

		/**
		 * Empty by default, so a missing serverList key yields zero servers rather than null.
		 */
		public List<ServerListElement> serverList = new ArrayList<>();

		public static class ServerListElement {
			public String appId;
			public String language;
			public String pic;
			public String project;
			public String serverName;

			/**
			 * Each server object owns a separate switch list, which also starts empty.
			 */
			public List<SwitchInfosElement> switchInfos = new ArrayList<>();

			public static class SwitchInfosElement {
				public String icon;
				public String switchDesc;
				public String switchName;
				public String switchType;
			}

			/**
			 * Declared after the nested class, but Gson matches by name, so it still reads the
			 * "vendor" key.
			 */
			public String vendor;
		}
	}
}
