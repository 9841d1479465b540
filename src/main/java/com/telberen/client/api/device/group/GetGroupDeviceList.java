/*
 * Sends a group id, a limit and a bind id, and reads back a list of devices, each with its ap and
 * channel lists. The caller fills the public data object, then calls build, which turns it into a
 * JSON body with Gson and passes it on to buildSaasApi. createResponse supplies the matching
 * Response, and its parseData maps the reply onto ResponseData. Set fields before calling build,
 * because build reads data only at the moment it runs.
 */
package com.telberen.client.api.device.group;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiResponse;

public class GetGroupDeviceList extends com.telberen.client.SaasApiRequest{
    /**
     * Created eagerly so callers can set fields directly; changes made after build are not in the
     * body unless build runs again.
     */
    public com.telberen.client.api.device.group.GetGroupDeviceList.RequestData data = new com.telberen.client.api.device.group.GetGroupDeviceList.RequestData();
	@Override
	public boolean build() {
		Gson gson = new Gson();
		String json = gson.toJson( data );// 请求json主体
		// Returns whatever buildSaasApi reports. With only groupId 5 and limit 20 set, the body is
		// {"groupId":5,"limit":20,"bindId":0}, because Gson writes primitive fields even at their
		// default of zero.
		return buildSaasApi( "device.group.GetGroupDeviceList", json, "221918" );// 组装SAAS的API协议
	}

	@Override
	public TelberenResponse createResponse() {
		return new com.telberen.client.api.device.group.GetGroupDeviceList.Response(); // 创建返回包对象
	}
	public static class ResponseData{
		public java.util.List<com.telberen.client.api.device.group.GetGroupDeviceList.ResponseData.DeviceListElement> deviceList = new java.util.ArrayList<com.telberen.client.api.device.group.GetGroupDeviceList.ResponseData.DeviceListElement>();
		public static class DeviceListElement{
			public String deviceId;
			public long bindId;
			public java.util.List<java.lang.String> apList = new java.util.ArrayList<java.lang.String>();
			public java.util.List<java.lang.String> channelList = new java.util.ArrayList<java.lang.String>();
		}
	}
	public static class RequestData{
		 public long groupId;
		 public int limit;
		 public long bindId;
	}
	public static class Response extends SaasApiResponse{
	        public com.telberen.client.api.device.group.GetGroupDeviceList.ResponseData data;
	        @Override
		public void parseData(org.json.JSONObject jsonObj) {
			Gson gson = new Gson();
			try {
				// Gson ignores reply keys that have no matching field, and a reply without a
				// deviceList key keeps the empty list made by the field initializer.
				data = gson.fromJson(jsonObj.toString(), com.telberen.client.api.device.group.GetGroupDeviceList.ResponseData.class);
			} catch (JsonParseException e) {
				// A type clash such as "bindId":"abc" raises JsonSyntaxException, which is a
				// JsonParseException, so only the trace is printed and data stays null on a fresh
				// Response.
				e.printStackTrace();
			}
	        }
	}
}
