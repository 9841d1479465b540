/*
 * Reads back a list of groups, each with an id and a name, without taking any caller input. build
 * serializes data with Gson for buildSaasApi, and parseData on the Response from createResponse
 * maps the reply onto ResponseData.
 */
package com.telberen.client.api.device.group;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiResponse;

public class SynDeviceGroup extends com.telberen.client.SaasApiRequest{
    public com.telberen.client.api.device.group.SynDeviceGroup.RequestData data = new com.telberen.client.api.device.group.SynDeviceGroup.RequestData();
	@Override
	public boolean build() {
		Gson gson = new Gson();
		String json = gson.toJson( data );// 请求json主体
		// The body is {"_nouse":0}, because the only request field is a primitive that Gson writes
		// even at zero.
		return buildSaasApi( "device.group.SynDeviceGroup", json, "221918" );// 组装SAAS的API协议
	}

	@Override
	public TelberenResponse createResponse() {
		return new com.telberen.client.api.device.group.SynDeviceGroup.Response(); // 创建返回包对象
	}
	public static class ResponseData{
		/**
		 * If the reply has no groupList key, this empty list stays in place; callers can iterate
		 * it without a null check.
		 */
		public java.util.List<com.telberen.client.api.device.group.SynDeviceGroup.ResponseData.GroupListElement> groupList = new java.util.ArrayList<com.telberen.client.api.device.group.SynDeviceGroup.ResponseData.GroupListElement>();
		public static class GroupListElement{
			public long groupId;
			public String groupName;
		}
	}
	public static class RequestData{
		 public int _nouse;
	}
	public static class Response extends SaasApiResponse{
	        public com.telberen.client.api.device.group.SynDeviceGroup.ResponseData data;
	        @Override
		public void parseData(org.json.JSONObject jsonObj) {
			Gson gson = new Gson();
			try {
				// Reply text from org.json is parsed by Gson; a groupId larger than a long allows
				// raises JsonSyntaxException.
				data = gson.fromJson(jsonObj.toString(), com.telberen.client.api.device.group.SynDeviceGroup.ResponseData.class);
			} catch (JsonParseException e) {
				// In that case only the trace is printed, and data stays null on a fresh Response.
				e.printStackTrace();
			}
	        }
	}
}
