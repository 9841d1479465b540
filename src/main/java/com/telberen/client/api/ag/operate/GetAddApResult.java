/*
 * Queries ag.operate.GetAddApResult for one AP named by apId and deviceId. The reply maps onto a
 * flat ResponseData covering binding, model, firmware, enable flag, key capacity, io wiring and
 * status.
 */
package com.telberen.client.api.ag.operate;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetAddApResult extends SaasApiRequest {

	public static class Response extends SaasApiResponse {
		
		public ResponseData data;
		@Override
		public void parseData(JSONObject json) {
			Gson gson = new Gson();
			try{
				this.data = gson.fromJson(json.toString(), ResponseData.class);
			}catch(JsonParseException e){
				e.printStackTrace();
			}
		}
	}
	
	public static class RequestData {
		public String apId;    /// apid */
		public String deviceId;
	}

	public static class ResponseData {
		public boolean isExist;    /// true表示绑定成功，false表示未绑定*/
		public String apName;    /// ap 名称*/
		public String apType;    /// ap类型，"IPC"或"button"*/
		public String apModel;    /// ap型号*/
		public String apModelName;    /// ap型号名称*/
		public String apVersion;    /// ap固件版本*/
		/**
		 * apEnable and apCapacity are Strings while the nearby flags are ints or a boolean, so
		 * compare them as text, for example apCapacity equal to "1000" rather than the number
		 * 1000.
		 */
		public String apEnable;    /// "true"表示使能，"false"表示关闭，*/
		public String apCapacity;    /// key容量,四位数, 未填用"1000"表示*/
		public int ioType;    /// 0：表示enable接口在常开接口，1：表示在常闭接口*/
		/**
		 * Primitive fields missing from the reply keep their Java defaults, so an absent apStatus
		 * reads as 0 and an absent isExist as false.
		 */
		public int apStatus;    /// 0:离线  1：在线  -1：未注册的AP*/

	}

 
	public GetAddApResult() {}
	
	public RequestData data = new RequestData();
	
	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("ag.operate.GetAddApResult",gson.toJson(data),"221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
