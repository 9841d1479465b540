/*
 * Sends a new group name and icon for a group id; the reply carries no fields this code reads.
 * build serializes data with Gson for buildSaasApi, and the Response from createResponse parses
 * the reply in parseData.
 */
package com.telberen.client.api.device.group;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiResponse;

public class ModifyGroupName extends com.telberen.client.SaasApiRequest{
    public com.telberen.client.api.device.group.ModifyGroupName.RequestData data = new com.telberen.client.api.device.group.ModifyGroupName.RequestData();
	@Override
	public boolean build() {
		Gson gson = new Gson();
		String json = gson.toJson( data );// 请求json主体
		// A null groupName or icon is left out of the body because Gson skips null fields by
		// default, while groupId goes out even when it is 0.
		return buildSaasApi( "device.group.ModifyGroupName", json, "221918" );// 组装SAAS的API协议
	}

	@Override
	public TelberenResponse createResponse() {
		return new com.telberen.client.api.device.group.ModifyGroupName.Response(); // 创建返回包对象
	}
	public static class ResponseData{
		/**
		 * The only field, so reply keys other than _nouse are ignored and data usually ends up
		 * holding just 0.
		 */
		public int _nouse;
	}
	public static class RequestData{
		 public String groupName;
		 public String icon;
		 public long groupId;
	}
	public static class Response extends SaasApiResponse{
	        public com.telberen.client.api.device.group.ModifyGroupName.ResponseData data;
	        @Override
		public void parseData(org.json.JSONObject jsonObj) {
			Gson gson = new Gson();
			try {
				data = gson.fromJson(jsonObj.toString(), com.telberen.client.api.device.group.ModifyGroupName.ResponseData.class);
			} catch (JsonParseException e) {
				// On a JsonParseException data stays null, so a caller must check it for null
				// before reading _nouse.
				e.printStackTrace();
			}
	        }
	}
}
