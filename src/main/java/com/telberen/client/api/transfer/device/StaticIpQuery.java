/*
 * Queries static IP settings via /device/staticip/query. The request lists the type strings to ask
 * for in data.content.type. The reply is read as a list of IpsElement with the same four string
 * fields that StaticIpConfig sends.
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

public class StaticIpQuery extends SaasApiRequest {
	public static class ResponseData {
		public static class IpsElement {
			public String type;
			public String ipaddr;
			public String netmask;
			public String gateway;
		}
		public List<IpsElement> ips;
		/**
		 * Gson uses this constructor when parsing, so a reply with no ips key leaves an empty list
		 * rather than null.
		 */
		public ResponseData(){
			ips = new ArrayList<IpsElement>();				
		}
	}
	public static class Response extends SaasApiResponse {
		public ResponseData data;
		@Override
		public void parseData(JSONObject json){
			Gson gson = new Gson();
			try {
				data = gson.fromJson(json.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
	public static class RequestData {
		public static class Content {
			/**
			 * Starts empty. An empty list is sent as "type":[], because Gson writes empty
			 * collections and skips only nulls.
			 */
			public List<String> type;
			public Content(){
				type = new ArrayList<String>();				
			}
		}
		public Content content;		
		public String deviceId;
		public final String url = "/device/staticip/query";
		public RequestData(){
			content = new Content();
		}
	}
	public RequestData data;

	public StaticIpQuery() {
		data = new RequestData();
	}
    @Override
    public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("transfer.device.StaticIpQuery", gson.toJson(data), "221918");
    }
    @Override
    public TelberenResponse createResponse(){
    	return new Response();
    }	
}
