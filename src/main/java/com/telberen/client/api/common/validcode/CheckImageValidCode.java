/*
 * Sends a typed image code, the codeId from a GetImageValidCode reply and a usage to the
 * CheckImageValidCode method; the reply carries no useful payload. Fill data first, because
 * build() serializes it at the moment it is called.
 */
package com.telberen.client.api.common.validcode;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 验证图形验证码
 */
public class CheckImageValidCode extends SaasApiRequest {
	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		return buildSaasApi("common.validcode.CheckImageValidCode", new Gson().toJson(data), "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new CheckImageValidCode.Response();
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject object) {
			Gson gson = new Gson();
			try {
				// A parse failure is printed and leaves data null; a successful reply with no
				// _nouse key leaves that field at 0.
				data = gson.fromJson(object.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public static class ResponseData {
		//暂时没有用
		public int _nouse;
	}

	public static class RequestData {
		//验证码
		public String code;
		//验证码id
		public String codeId;
		/**
		 * 可获取验证码的操作
		 * <p>可取值：</p><p>register  注册</p><p>loginByCode  手机验证码登录</p><p>resetPass  重置密码</p><p>
		 * setAction 操作验证。场景：意见反馈</p>
		 */
		public String usage;
	}
}
