/*
 * Sends static IP settings via /device/staticip/config as a list of entries, each with type,
 * ipaddr, netmask and gateway strings. The caller appends IpsElement objects to data.content.ips
 * before build. The reply carries no fields the caller needs.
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

public class StaticIpConfig extends SaasApiRequest {
	public static class ResponseData {
		public int _nouse;			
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
			public static class IpsElement {
				/**
				 * Every field is a string. If an entry leaves fields unset, those keys are
				 * omitted, because Gson skips nulls.
				 */
				public String type;
				public String ipaddr;
				public String netmask;
				public String gateway;
			}
			public List<IpsElement> ips;
			public Content(){
				// An empty list is still sent as "ips":[], not left out.
				ips = new ArrayList<IpsElement>();				
			}
		}
		public Content content;		
		public String deviceId;
		public final String url = "/device/staticip/config";
		public RequestData(){
			content = new Content();
		}
	}
	public RequestData data;

	public StaticIpConfig() {
		data = new RequestData();
	}
    @Override
    public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("transfer.device.StaticIpConfig", gson.toJson(data), "221918");
    }
    @Override
    public TelberenResponse createResponse(){
    	return new Response();
    }	
}
