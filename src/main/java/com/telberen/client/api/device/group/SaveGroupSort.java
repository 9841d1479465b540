/*
 * Sends a list of group ids, each paired with an int sort value; the reply carries no fields this
 * code reads. The caller adds GroupListElement entries to data.groupList, and build serializes
 * them with Gson for buildSaasApi. The Response from createResponse parses the reply in parseData.
 */
package com.telberen.client.api.device.group;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiResponse;

public class SaveGroupSort extends com.telberen.client.SaasApiRequest{
    public com.telberen.client.api.device.group.SaveGroupSort.RequestData data = new com.telberen.client.api.device.group.SaveGroupSort.RequestData();
	@Override
	public boolean build() {
		Gson gson = new Gson();
		String json = gson.toJson( data );// 请求json主体
		// Two entries give {"groupList":[{"sort":1,"groupId":7},{"sort":2,"groupId":3}]}, in list
		// order; with no entries the body is {"groupList":[]}.
		return buildSaasApi( "device.group.SaveGroupSort", json, "221918" );// 组装SAAS的API协议
	}

	@Override
	public TelberenResponse createResponse() {
		return new com.telberen.client.api.device.group.SaveGroupSort.Response(); // 创建返回包对象
	}
	public static class ResponseData{
		/**
		 * The only field, so data holds 0 unless the reply carries an _nouse key.
		 */
		public int _nouse;
	}
	public static class RequestData{
		public java.util.List<com.telberen.client.api.device.group.SaveGroupSort.RequestData.GroupListElement> groupList = new java.util.ArrayList<com.telberen.client.api.device.group.SaveGroupSort.RequestData.GroupListElement>();
		public static class GroupListElement{
			/**
			 * Both fields are primitives, so an element added without setting them goes out as
			 * sort 0 and groupId 0.
			 */
			public int sort;
			public long groupId;
		}
	}
	public static class Response extends SaasApiResponse{
	        public com.telberen.client.api.device.group.SaveGroupSort.ResponseData data;
	        @Override
		public void parseData(org.json.JSONObject jsonObj) {
			Gson gson = new Gson();
			try {
				data = gson.fromJson(jsonObj.toString(), com.telberen.client.api.device.group.SaveGroupSort.ResponseData.class);
			} catch (JsonParseException e) {
				// A parse failure prints the trace and leaves data null.
				e.printStackTrace();
			}
	        }
	}
}
