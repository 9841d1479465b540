package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 设备解除关联<br>
 * 模块：transfer<br>
 * 接口：/device/access/device/unbind<br>
 */
public class RemoteDeviceUnbind extends SaasApiRequest {

	/** 请求参数data字段 */
	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		boolean ret = false;
		Gson gson = new Gson();
		// channelId is a primitive int and always serialized. Left unset, it sends 0, which the
		// field comment rules out because it must be greater than 0.
		String strData = gson.toJson(data);
		ret = this.buildSaasApi("transfer.device.RemoteDeviceUnbind", strData, "221918");
		return ret;
	}

	/**
	 * @return 返回请求响应
	 */
	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	/**
	 * <p>
	 * 名称：<br>设备解除关联
	 * <p>
	 * 说明：<br>用于还原 NVR 解绑后的默认密码。 解绑后还原默认 IPC密 码。密码被修改的新增后删除前 IPC 解绑都不还原。 操作失败时，结果中不包含 data 数据区
	 * <p>
	 * 模块：<br>transfer
	 * <p>
	 * 接口路径：<br>/device/access/device/unbind
	 */
	public static class Response extends SaasApiResponse {
		/** 响应参数data字段 */
		public ResponseData data;

		@Override
		public void parseData(JSONObject json) {
			Gson gson = new Gson();
			try {
				// The reply carries only a placeholder. A parse failure leaves data unchanged and
				// only prints the exception.
				data = gson.fromJson(json.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Response的data内容
	 */
	public static class ResponseData {
		/** 没意义参数 */
		public int _nouse;
	}

	/**
	 * Request的data内容
	 */
	public static class RequestData {
		/** 接口路径 */
		public final String url = "/device/access/device/unbind";

		/** 设备序列号 */
		public String deviceId;

		/** 解绑内容 */
		public Content content = new Content();

		/**
		 * 解绑内容
		 */
		public static class Content {

			/** 通道 Id，必填且大于 0 */
			public int channelId;

		}
	}

}
