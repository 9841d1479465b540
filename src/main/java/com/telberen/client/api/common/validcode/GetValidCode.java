/*
 * Asks GetValidCode to send an SMS or mail code to an account for a given usage and expects no
 * payload back. Its accessToken field has the same name as the one CheckValidCode.ResponseData
 * reads.
 */
package com.telberen.client.api.common.validcode;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 获取短信验证码或者邮箱验证码
 */
public class GetValidCode extends SaasApiRequest{
	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		// Fields left null are dropped from the JSON by Gson's default settings. For example,
		// accessToken is omitted when usage is not backgetpass.
		return buildSaasApi("common.validcode.GetValidCode", new Gson().toJson(data), "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new GetValidCode.Response();
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject object) {
			Gson gson = new Gson();
			try {
				data = gson.fromJson(object.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public static class ResponseData {
		/**
		 * Placeholder that stays 0 unless the reply carries a _nouse key.
		 */
		public int _nouse;
	}

	public static class RequestData {
		//邮件地址或手机号码
		public String account;
		//区号，比如+7
		public String areaCode;
		//验证通行证类型：mail 邮箱 mobile 手机
		public String type;
		/**
		 * 可获取验证码的操作
		 * <p>register  注册</p><p>loginByCode  手机验证码登录</p><p>resetPass  重置密码</p><p>backgetpass密码找回</p>
		 */
		public String usage;
		//token，在usage为backgetpass的时候传这个字段
		public String accessToken;
	}
}
