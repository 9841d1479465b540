/*
 * Sends a group id and a limit, and reads back a sync flag plus a list of groups, each with name,
 * icon, ts text and an int total. build serializes the caller-filled data with Gson and hands it
 * to buildSaasApi, and parseData on the Response from createResponse maps the reply onto
 * ResponseData.
 */
package com.telberen.client.api.device.group;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiResponse;

public class GroupListPageGet extends com.telberen.client.SaasApiRequest{
    public com.telberen.client.api.device.group.GroupListPageGet.RequestData data = new com.telberen.client.api.device.group.GroupListPageGet.RequestData();
	@Override
	public boolean build() {
		Gson gson = new Gson();
		String json = gson.toJson( data );// 请求json主体
		// An unset groupId still goes out as 0, for example {"groupId":0,"limit":20} when only
		// limit is 20.
		return buildSaasApi( "device.group.GroupListPageGet", json, "221918" );// 组装SAAS的API协议
	}

	@Override
	public TelberenResponse createResponse() {
		return new com.telberen.client.api.device.group.GroupListPageGet.Response(); // 创建返回包对象
	}
	public static class ResponseData{
		/**
		 * Declared as a String, so Gson's string reading also accepts a JSON number or boolean
		 * here and stores it as text.
		 */
		public String syncFlag;
		public java.util.List<com.telberen.client.api.device.group.GroupListPageGet.ResponseData.GroupListElement> groupList = new java.util.ArrayList<com.telberen.client.api.device.group.GroupListPageGet.ResponseData.GroupListElement>();
		public static class GroupListElement{
			public long groupId;
			public String groupName;
			public String icon;
			/**
			 * ts is text, not a number, so it is read as it comes and not converted into any time
			 * type.
			 */
			public String ts;
			public int total;
		}
	}
	public static class RequestData{
		 public long groupId;
		 public int limit;
	}
	public static class Response extends SaasApiResponse{
	        public com.telberen.client.api.device.group.GroupListPageGet.ResponseData data;
	        @Override
		public void parseData(org.json.JSONObject jsonObj) {
			Gson gson = new Gson();
			try {
				// A reply without groupList keeps the empty list from the initializer; keys
				// without a matching field are ignored.
				data = gson.fromJson(jsonObj.toString(), com.telberen.client.api.device.group.GroupListPageGet.ResponseData.class);
			} catch (JsonParseException e) {
				// A parse failure only prints the trace, and data stays null on a fresh Response.
				e.printStackTrace();
			}
	        }
	}
}
