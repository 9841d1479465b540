/*
 * Queries a device's plans. The request lists plan entries that carry only a type, and the reply
 * returns full plans with their daily rules. build() serializes the public data tree as it stands
 * when called and hands it to the base class under a fixed method name. createResponse() gives the
 * Response that parseData() fills from the reply.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 查询设备计划<br>
 * 模块：transfer<br>
 * 接口：/device/plan/query<br>
 */
public class PlanQuery extends SaasApiRequest {

	/** 请求参数data字段 */
	public RequestData data = new RequestData();

	/**
	 * Because url is a final instance field rather than a static one, Gson includes it in the
	 * serialized body. Null Strings, such as an unset type in a plan element, are omitted from the
	 * JSON.
	 */
	@Override
	public boolean build() {
		boolean ret = false;
		Gson gson = new Gson();
		String strData = gson.toJson(data);
		// The outcome of building rests entirely on buildSaasApi; the initial false in ret is
		// replaced by its result.
		ret = this.buildSaasApi("transfer.device.PlanQuery", strData, "221918");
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
	 * 名称：<br>查询设备计划
	 * <p>
	 * 说明：<br>操作失败时，结果中不包含 data 数据区
	 * <p>
	 * 模块：<br>transfer
	 * <p>
	 * 接口路径：<br>/device/plan/query
	 */
	public static class Response extends SaasApiResponse {
		/** 响应参数data字段 */
		public ResponseData data;

		/**
		 * Gson builds ResponseData through its no-arg constructor, so a reply without plans, or a
		 * plan without rules, yields empty lists rather than null. A parse failure is printed, and
		 * data stays null.
		 */
		@Override
		public void parseData(JSONObject json) {
			Gson gson = new Gson();
			try {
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

		/** 计划内容 */
		public List<PlansElement> plans = new ArrayList<PlansElement>();


		/**
		 * 计划内容
		 */
		public static class PlansElement {

			/**
			 * 计划类型<br>
			 * 1:报警；<br>
			 * 2:布防；<br>
			 * 3:休眠<br>
			 */
			public String type;

			/** 每天时间规则内容 */
			public List<RulesElement> rules = new ArrayList<RulesElement>();


			/**
			 * 每天时间规则内容
			 */
			public static class RulesElement {

				/**
				 * 计划生效周期：<br>
				 * 从周日起，按周一-周日，以&参数连接，0表示不生效，1表示生效，如周日和周六生效则为：1&0&0&0&0&0&1；
				 * 所有天都生效为1&1&1&1&1&1&1
				 */
				public String period;

				/** 开始时间如：12:11，精确到分钟 */
				public String beginTime;

				/** 结束时间如：12:11，精确到分钟 */
				public String endTime;

			}

		}

	}

	/**
	 * Request的data内容
	 */
	public static class RequestData {
		/** 接口路径 */
		public final String url = "/device/plan/query";

		/** 设备序列号 */
		public String deviceId;

		/** 配置内容 */
		public Content content = new Content();

		/**
		 * 配置内容
		 */
		public static class Content {

			/** 计划内容 */
			public List<PlansElement> plans = new ArrayList<PlansElement>();


			/**
			 * 计划内容
			 */
			public static class PlansElement {

				/**
				 * 计划类型<br>
				 * 1:报警；<br>
				 * 2:布防；<br>
				 * 3:休眠<br>
				 */
				public String type;

			}

		}
	}

}
