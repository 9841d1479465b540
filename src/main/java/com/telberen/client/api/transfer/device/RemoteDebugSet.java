package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 设备远程调试<br>
 * 模块：transfer<br>
 * 接口：/device/remotedebug/enable<br>
 */
public class RemoteDebugSet extends SaasApiRequest {

	/** 请求参数data字段 */
	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		boolean ret = false;
		Gson gson = new Gson();
		// cloudInfo is always created, so it is always written, even when logCloud is "0". With
		// none of its fields set, it goes out as {}. ak, sk and token travel inside the same JSON
		// body as plain strings.
		String strData = gson.toJson(data);
		ret = this.buildSaasApi("transfer.device.RemoteDebugSet", strData, "221918");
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
	 * 名称：<br>设备远程调试
	 * <p>
	 * 说明：<br>操作失败时，结果中不包含 data 数据区
	 * <p>
	 * 模块：<br>transfer
	 * <p>
	 * 接口路径：<br>/device/remotedebug/enable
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
		public final String url = "/device/remotedebug/enable";

		/** 设备序列号 */
		public String deviceId;

		/** 远程调试参数 */
		public Content content = new Content();

		/**
		 * 远程调试参数
		 */
		public static class Content {

			/** 是否开启远程调试 0 表示关闭，1 表示开启 */
			public String debug;

			/**
			 * 调试日志等级<br>
			 * 1 - 普通<br>
			 * 2 - 调试<br>
			 * 3 - 错误 <br>
			 * 4 - 所有<br>
			 */
			public String level;

			/** 是否录日志 0 表示关闭，1 表示开启 */
			public String log;
			
			/** 是否上传云平台。 0 表示关闭，1 表示开启 */
			public String logCloud;
			
			/** 存储远程调试的日志文件字段 */
			public CloudInfo cloudInfo = new CloudInfo();

			/**
			 * 存储远程调试的日志文件字段<br>
			 * 如传入以下 JSON<br>
			 * {"url":"http://192.168.108.1","type":"PRIVATE","ak":"<ACCESS_KEY>","sk":"<SECRET_KEY>","bucketName":"TestBucket","fileprefix":"TestFile"}<br>
			 */
			public static class CloudInfo {

				/** ECM管理平台IP */
				public String url;
				
				/** 上传云平台URL中的port */
				public String port;
				
				/** 上传云平台URL中的tls，0表示http，1表示https。默认0 */
				public String tls;

				/**
				 * 上传路径的桶类型<br>
				 * 0 : PRIVATE 私有桶<br>
				 * 1 : PUBLIC_READ 公有读桶<br>
				 */
				public String type;

				/**
				 * Like the other CloudInfo fields, it is left out of the body while null.
				 */
				public String token;
				
				/** 公钥 */
				public String ak;

				/** 私钥 */
				public String sk;

				/** 上传的 bucket name */
				public String bucketName;

				/** 文件名前缀（允许为空） */
				public String fileprefix;

			}
		}
	}

}
