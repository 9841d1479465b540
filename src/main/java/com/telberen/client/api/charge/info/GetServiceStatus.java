/*
 * Queries a device's service status through "charge.info.GetServiceStatus". data is sent as JSON
 * by build(). The reply's status object is mapped into two lists, service info and switch info.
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

public class GetServiceStatus extends SaasApiRequest {

	public RequestData data = new RequestData();
	
	
	@Override
	public boolean build() {
		return buildSaasApi("charge.info.GetServiceStatus", new Gson().toJson(data), "221918");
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
				// A failed mapping prints the exception and leaves data null. Otherwise, missing
				// parts keep their defaults.
				this.data = g.fromJson(json.toString(), ResponseData.class);
			} catch (JsonParseException e){
				e.printStackTrace();
			}
		}
	}
	
	
	public static class RequestData {
		public String channelId;
		public String chargeType;
		public String deviceId;
		public String productId;
	}



	public static class ResponseData {

		/**
		 * Pre-built, so a reply without a status key still gives a Status with two empty lists. An
		 * explicit null in the reply would replace it.
		 */
		public Status status = new Status();

		public static class Status {
			public List<ServiceInfoElement> serviceInfo = new ArrayList<>();
			public List<SwitchInfoElement> switchInfo = new ArrayList<>();

			public static class SwitchInfoElement {
				public String switchDesc;
				public String switchStatus;
				public String switchType;
			}

			public static class ServiceInfoElement {
				public String info;
				/**
				 * Plain strings, copied as the server sends them.
				 */
				public String timeInfo;
			}
		}
	}
}
