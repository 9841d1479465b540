/*
 * Asks the SaaS API for a device's charge strategies and switches and maps the reply into
 * ResponseData. The caller fills data, build() sends it as JSON under
 * "charge.info.GetDeviceStrategyInfo", and the Response from createResponse() parses the returned
 * JSON. Parsing is the same in every request of this package: the whole reply object is mapped
 * field by field with Gson.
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

public class GetDeviceStrategyInfo extends SaasApiRequest {

	/**
	 * Only the fields that are set are sent, because Gson skips nulls. For example, setting just
	 * deviceId = "d1" and productId = "p2" produces {"deviceId":"d1","productId":"p2"}.
	 */
	public RequestData data = new RequestData();
	
	@Override
	public boolean build() {
		return buildSaasApi("charge.info.GetDeviceStrategyInfo", new Gson().toJson(data), "221918");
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
				// On a JsonParseException the trace is printed and data stays null. Unknown keys
				// in the reply are dropped silently.
				this.data = g.fromJson(json.toString(), ResponseData.class);
			} catch (JsonParseException e){
				e.printStackTrace();
			}
		}
	}
	
	public static class RequestData {
		public String apId;
		public String bluetoothFlag;
		public String channelId;
		public String deviceId;
		public String productId;
		public String serviceType;
	}
	
	
	public static class ResponseData {

		public String buttonDesc;
		public String channelName;
		public String freeStrategyStatus;
		public String importDesc;
		public String isAllFree;
		/**
		 * Each StrategyInfosElement has its own isAutoRew, so this value and the per-strategy
		 * values can differ.
		 */
		public String isAutoRew;
		public String pic;
		public String serviceName;
		public String status;
		public String statusDesc;
		/**
		 * Both lists start empty, so a reply without these keys gives empty lists rather than
		 * null.
		 */
		public List<StrategyInfosElement> strategyInfos = new ArrayList<>();
		public List<SwitchInfosElement> switchInfos = new ArrayList<>();

		public static class StrategyInfosElement {
			public String detailValidDesc;
			public String isAutoRew;
			public String strategyId;
			public String strategyInfo;
			public String strategyName;
			public String strategyStatus;
			public String strategyType;
			public String useDesc;
			public String validDesc;
		}

		public static class SwitchInfosElement {
			public String switchDesc;
			public String switchName;
			public String switchPic;
			public String switchStatus;
			public String switchType;
		}
	}
}
