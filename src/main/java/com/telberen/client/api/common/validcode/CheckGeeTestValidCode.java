/*
 * Submits the GeeTest challenge, validate and seccode values for an account and usage to the
 * CheckGeeTestValidCode service method and maps the reply to a token. Callers fill data, then call
 * build(), which serializes it, and read the result from the Response that createResponse()
 * supplies.
 */
package com.telberen.client.api.common.validcode;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 验证GeeTest验证码
 */
public class CheckGeeTestValidCode extends SaasApiRequest {
	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		// Gson's default settings leave null String fields out of the JSON, so any field left
		// unset is omitted rather than sent as null.
		return buildSaasApi("common.validcode.CheckGeeTestValidCode", new Gson().toJson(data), "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new CheckGeeTestValidCode.Response();
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject object) {
			Gson gson = new Gson();
			try {
				// On malformed JSON the exception is only printed and data stays null, so callers
				// must check it before reading the token.
				data = gson.fromJson(object.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public static class ResponseData {
		//验证成功的token
		public String token;
	}

	public static class RequestData {
		//用户名：邮箱/手机号/用户名
		public String account;
		//geetest 的challenge
		public String challenge;
		//1表示geetest服务可用，其他表示不可用
		public String gtServerStatus;
		//geetest 的seccode
		public String seccode;
		/**
		 * 可获取验证码的操作
		 * <p>可取值：</p><p>register  注册</p><p>loginByCode  手机验证码登录</p><p>resetPass  重置密码</p><p>
		 * setAction 操作验证。场景：意见反馈</p>
		 */
		public String usage;
		//geetest 的validate
		public String validate;
	}
}
