/*
 * Sends a limit and a bind id, and reads back a page of entries that each tie a group id and name
 * to a device id, a target id and an int type. The caller sets data, then build serializes it with
 * Gson for buildSaasApi. The Response from createResponse fills its data from the reply in
 * parseData, so the fields must be set before build runs.
 */
package com.telberen.client.api.device.group;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiResponse;

public class GroupChannelListPageGet extends com.telberen.client.SaasApiRequest{
    public com.telberen.client.api.device.group.GroupChannelListPageGet.RequestData data = new com.telberen.client.api.device.group.GroupChannelListPageGet.RequestData();
	@Override
	public boolean build() {
		Gson gson = new Gson();
		String json = gson.toJson( data );// 请求json主体
		// With only limit 10 set, the body is {"limit":10,"bindId":0}; unset primitives go out as
		// zero, not left out.
		return buildSaasApi( "device.group.GroupChannelListPageGet", json, "221918" );// 组装SAAS的API协议
	}

	@Override
	public TelberenResponse createResponse() {
		return new com.telberen.client.api.device.group.GroupChannelListPageGet.Response(); // 创建返回包对象
	}
	public static class ResponseData{
		/**
		 * If the reply has no list key, the empty list from this initializer stays in place, so
		 * callers can iterate it without a null check.
		 */
		public java.util.List<com.telberen.client.api.device.group.GroupChannelListPageGet.ResponseData.ListElement> list = new java.util.ArrayList<com.telberen.client.api.device.group.GroupChannelListPageGet.ResponseData.ListElement>();
		public static class ListElement{
			public long groupId;
			public String groupName;
			public long bindId;
			public String deviceId;
			public String targetId;
			public int type;
		}
	}
	public static class RequestData{
		 public int limit;
		 public long bindId;
	}
	public static class Response extends SaasApiResponse{
	        public com.telberen.client.api.device.group.GroupChannelListPageGet.ResponseData data;
	        @Override
		public void parseData(org.json.JSONObject jsonObj) {
			Gson gson = new Gson();
			try {
				// The org.json object is rendered to text and parsed again by Gson; keys without a
				// matching field in ListElement are skipped.
				data = gson.fromJson(jsonObj.toString(), com.telberen.client.api.device.group.GroupChannelListPageGet.ResponseData.class);
			} catch (JsonParseException e) {
				// On a JsonParseException, for example a non-numeric groupId, the trace is printed
				// and data is left unassigned, so it is null on a fresh Response.
				e.printStackTrace();
			}
	        }
	}
}
