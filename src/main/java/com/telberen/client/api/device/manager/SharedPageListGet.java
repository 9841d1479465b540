/*
 * Fetches one page of shared devices through the "device.manager.SharedPageListGet" call. The page
 * is chosen by offset and pageSize, and acceptUserId is sent as well. parseData turns the reply
 * into a device list in which each device holds its own channel list and apList. Nested lists are
 * created empty, so absent keys decode as empty lists, not null.
 */
package com.telberen.client.api.device.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SharedPageListGet extends SaasApiRequest {
	
	public static class RequestData {
    	/**
    	 * offset, pageSize and acceptUserId are primitives, so all three are always sent, as 0
    	 * when unset. For example, offset 20 with pageSize 10 is sent as
    	 * {"offset":20,"pageSize":10,"acceptUserId":0} if acceptUserId is never set.
    	 */
    	public int	offset;
    	public int	pageSize;
    	public long acceptUserId;
	}
	public static class ResponseData {
		public static class DeviceListElement {
			public String	deviceId;
			public String	name;
			public String	channelNum;
			public static class ChannelsElement {
				public String	channelId;
				public String	channelName;
				public String	shareStatus;
				public String	shareFunctions;
				public String	status;
				public String	ability;
			}
			public List<ChannelsElement> channels = new ArrayList();
			public String	productId;
			public String	deviceModel;
			public static class ApListElement {
				public String	apName;
				public String	apEnable;
				/**
				 * apStatus is the only int in this element. A non-numeric reply value fails with
				 * JsonSyntaxException, which the catch in parseData handles because it is a
				 * JsonParseException.
				 */
				public int	apStatus;
				public String	shareFunctions;
				public String	apId;
				public String	apType;
				public String	apModel;
				public String	apVersion;
				public String	apCapacity;
			}
			public List<ApListElement> apList = new ArrayList();
			public String	shareStatus;
			public String	shareFunctions;
		}
		public List<DeviceListElement> deviceList = new ArrayList();
	}
	public RequestData	data = new RequestData();
	
    @Override
	public boolean build() {
    	String	jData = new Gson().toJson(data);
		return buildSaasApi("device.manager.SharedPageListGet", jData, "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}


	public static class Response extends SaasApiResponse {
        
		public ResponseData	data;
		
		@Override
		public void parseData(JSONObject dataObj) {
			Gson gson = new Gson();
			
			try {
				// Any parse error discards the whole page, leaving data as it was.
				data = gson.fromJson(dataObj.toString(), ResponseData.class);
			
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
}
