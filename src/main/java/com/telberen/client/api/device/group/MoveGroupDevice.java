/*
 * Sends, for one group id with its name and icon, four lists: devices to add, devices to delete,
 * iot items to add and iot items to delete. Devices carry channel and ap lists; iot items carry a
 * device id and a product id. The reply gives back the group's id, name, icon and int total. The
 * caller fills the lists in data before build, which serializes everything with Gson for
 * buildSaasApi, and parseData on the Response from createResponse reads the reply.
 */
package com.telberen.client.api.device.group;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiResponse;

public class MoveGroupDevice extends com.telberen.client.SaasApiRequest{
    public com.telberen.client.api.device.group.MoveGroupDevice.RequestData data = new com.telberen.client.api.device.group.MoveGroupDevice.RequestData();
	@Override
	public boolean build() {
		Gson gson = new Gson();
		String json = gson.toJson( data );// 请求json主体
		// Adding one device d1 with channel 1 gives deviceListToAdd
		// [{"deviceId":"d1","channelList":["1"],"apList":[]}], while the other three lists go out
		// as [].
		return buildSaasApi( "device.group.MoveGroupDevice", json, "221918" );// 组装SAAS的API协议
	}

	@Override
	public TelberenResponse createResponse() {
		return new com.telberen.client.api.device.group.MoveGroupDevice.Response(); // 创建返回包对象
	}
	public static class ResponseData{
		public long groupId;
		public String groupName;
		public String icon;
		public int total;
	}
	public static class RequestData{
		/**
		 * All four lists start empty, and Gson writes empty lists as [], so the body always holds
		 * all four keys even when only one list is filled.
		 */
		public java.util.List<com.telberen.client.api.device.group.MoveGroupDevice.RequestData.DeviceListToDeleteElement> deviceListToDelete = new java.util.ArrayList<com.telberen.client.api.device.group.MoveGroupDevice.RequestData.DeviceListToDeleteElement>();
		public static class DeviceListToDeleteElement{
			public String deviceId;
			public java.util.List<java.lang.String> channelList = new java.util.ArrayList<java.lang.String>();
			public java.util.List<java.lang.String> apList = new java.util.ArrayList<java.lang.String>();
		}
		public java.util.List<com.telberen.client.api.device.group.MoveGroupDevice.RequestData.IotListToDeleteElement> iotListToDelete = new java.util.ArrayList<com.telberen.client.api.device.group.MoveGroupDevice.RequestData.IotListToDeleteElement>();
		/**
		 * Same shape as IotListToAddElement but a separate type, so an element made for one list
		 * cannot be added to the other.
		 */
		public static class IotListToDeleteElement{
			public String deviceId;
			public String productId;
		}
		public java.util.List<com.telberen.client.api.device.group.MoveGroupDevice.RequestData.IotListToAddElement> iotListToAdd = new java.util.ArrayList<com.telberen.client.api.device.group.MoveGroupDevice.RequestData.IotListToAddElement>();
		public static class IotListToAddElement{
			public String deviceId;
			public String productId;
		}
		public java.util.List<com.telberen.client.api.device.group.MoveGroupDevice.RequestData.DeviceListToAddElement> deviceListToAdd = new java.util.ArrayList<com.telberen.client.api.device.group.MoveGroupDevice.RequestData.DeviceListToAddElement>();
		public static class DeviceListToAddElement{
			public String deviceId;
			public java.util.List<java.lang.String> channelList = new java.util.ArrayList<java.lang.String>();
			public java.util.List<java.lang.String> apList = new java.util.ArrayList<java.lang.String>();
		}
		 /**
		  * Null groupName or icon are left out by Gson; groupId goes out even at 0.
		  */
		 public String groupName;
		 public String icon;
		 public long groupId;
	}
	public static class Response extends SaasApiResponse{
	        public com.telberen.client.api.device.group.MoveGroupDevice.ResponseData data;
	        @Override
		public void parseData(org.json.JSONObject jsonObj) {
			Gson gson = new Gson();
			try {
				// Keys without a matching field are ignored, and a missing total stays 0.
				data = gson.fromJson(jsonObj.toString(), com.telberen.client.api.device.group.MoveGroupDevice.ResponseData.class);
			} catch (JsonParseException e) {
				// If total arrives as non-numeric text, JsonSyntaxException is caught here and
				// data stays null.
				e.printStackTrace();
			}
	        }
	}
}
