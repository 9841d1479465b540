/*
 * Requests an image code of a given width and height from GetImageValidCode and maps the reply to
 * its codeId, image content and expiredTime. The codeId is the value
 * CheckImageValidCode.RequestData sends back alongside the typed code.
 */
package com.telberen.client.api.common.validcode;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 获取图形验证码
 */
public class GetImageValidCode extends SaasApiRequest{
	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		// height and width are ints, so if left unset they are serialized as 0 rather than
		// omitted.
		return buildSaasApi("common.validcode.GetImageValidCode", new Gson().toJson(data), "221918");
	}

	@Override
	public TelberenResponse createResponse() {
		return new GetImageValidCode.Response();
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
		 * 验证码id
		 */
		public String codeId;
		/**
		 * 验证码有效时间
		 */
		public int expiredTime;
		/**
		 * 图形验证码显示出来的内容
		 */
		public String image;
	}

	public static class RequestData {
		//高度
		public int height;
		//宽度
		public int width;
	}
}
