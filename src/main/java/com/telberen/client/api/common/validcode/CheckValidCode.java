/*
 * Checks an SMS or mail code for an account against the CheckValidCode method and maps the reply
 * to a valid flag plus an accessToken. Data is serialized when build() runs, so it must be filled
 * before that call.
 */
package com.telberen.client.api.common.validcode;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 校验短信或邮件验证码
 */
public class CheckValidCode extends SaasApiRequest {
	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		// The third argument here is "223057", while the other requests in this package pass
		// "221918".
		return buildSaasApi("common.validcode.CheckValidCode", new Gson().toJson(data), "223057");
	}

	@Override
	public TelberenResponse createResponse() {
		return new CheckValidCode.Response();
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject object) {
			Gson gson = new Gson();
			try {
				// If the reply has no valid key the boolean stays false, and on a parse failure
				// data itself is null.
				data = gson.fromJson(object.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public static class ResponseData {
		public String accessToken;
		//验证是否成功
		public boolean valid;
	}

	public static class RequestData {
		//邮件地址或手机号码
		public String account;
		/**
		 * 验证通行证类型
		 * <p>可取值：</p><p>mail  : 邮箱</p><p>mobile:手机</p>
		 */
		public String type;
		/**
		 * 可获取验证码的操作
		 * <p>可取值：</p><p>register  注册</p><p>loginByCode  手机验证码登录</p><p>resetPass  重置密码</p><p>
		 * setAction 操作验证。场景：意见反馈</p>
		 */
		public String usage;
		//用户账号
		public String user_account;
		//验证码
		public String validCode;
	}
}
