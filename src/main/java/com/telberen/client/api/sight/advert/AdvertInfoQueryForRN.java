package com.telberen.client.api.sight.advert;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 查询广告轮播的信息 For RN专用 ，用于分区隔离.
 */
public class AdvertInfoQueryForRN extends SaasApiRequest {

	/* (non-Javadoc)
	 * @see com.telberen.client.SaasApiRequest#build()
	 */
public boolean build() {
		// This uses a separate API name from AdvertInfoQuery. Its ItemElement adds parameter and
		// usingWhere, so the two response types are not interchangeable.
		return buildSaasApi("sight.advert.AdvertInfoQueryForRN", 
				new Gson().toJson(data), 
				"221918");
	}


	
	/** The data. */
	public RequestData data =new RequestData();
	/**
	 * The Class RequestData.
	 */
	public static class RequestData {
		/**
		 * Gson omits null fields, so with usingWhere left unset the body is {} and has no
		 * usingWhere key at all.
		 */
		public String usingWhere;
	}
	/* (non-Javadoc)
	 * @see com.telberen.client.SaasApiRequest#createResponse()
	 */
	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
	
	/**
	 * The Class Response.
	 */
	public static class Response extends SaasApiResponse {
		
		/** The data. */
		public ResponseData data;
		@Override
        public void parseData(JSONObject json) {
			Gson gson = new Gson();
			/* 用于解决OBJECT格式不统一，转换容易报错而中断流程的问题 */
			try {
				// If parsing fails, data stays null on a new Response. Keys missing from the reply
				// leave fields null, and item stays an empty list.
				data = gson.fromJson(json.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
	
	/** The Class ResponseData. */
	public static class ResponseData {

		/** The item. */
		public List<ItemElement> item = new ArrayList<ItemElement>();

		/**
		 * The Class ItemElement.
		 */
		public static class ItemElement {
			

			/** The id. */
			public String id; // 广告ID

			/** The url. */
			public String url; // 广告链接

			/** The icon. */
			public String icon; // 广告图片

			/** The type. */
			public String type; // 链接方式

			/** 广告分类 the name. */
			public String name;

			/** RN模块使用时，有值,其他无 */
			public String rnInfo;
			
			/** 页面参数 */
			public String parameter;
			
			/** 使用场景 */
			public String usingWhere;

			

		}
	}

}
