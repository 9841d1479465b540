/*
 * Asks the GetGeeTestValidCode method for the gt, challenge and server-status values that start a
 * GeeTest check for an account and usage. Its challenge and gtServerStatus have same-named fields
 * in CheckGeeTestValidCode.RequestData.
 */
package com.telberen.client.api.common.validcode;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 获取GeeTest验证码
 */
public class GetGeeTestValidCode extends SaasApiRequest {
	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		// Only account and usage are serialized, and a null one is dropped from the JSON by Gson's
		// default settings.
		return buildSaasApi("common.validcode.GetGeeTestValidCode", new Gson().toJson(data), "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new GetGeeTestValidCode.Response();
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject object) {
			Gson gson = new Gson();
			try {
				// gtServerStatus is a String, so a numeric status in the JSON is read in as text;
				// a parse failure leaves data null.
				data = gson.fromJson(object.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public static class ResponseData {
		//geetest challenge
		public String challenge;
		//geetest gt
		public String gt;
		/**
		 * geetest 服务状态
		 * <p>1可用</p><p>其他不可用</p>
		 */
		public String gtServerStatus;
	}

	public static class RequestData {
		//账号
		public String account;
		/**
		 * 可获取验证码的操作
		 * <p>可取值：</p><p>register  注册</p><p>loginByCode  手机验证码登录</p><p>resetPass  重置密码</p><p>
		 * setAction 操作验证。场景：意见反馈</p>
		 */
		public String usage;
	}
}
