/*
 * Sends the "sight.advert.AdvertInfoQuery" call and reads back a list of advert entries. A caller
 * calls build(), which turns data into JSON. The Response from createResponse() later gets the
 * reply in parseData(), and Gson maps it onto ResponseData. The request carries only a placeholder
 * int.
 */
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
 * 查询广告轮播的信息.
 */
public class AdvertInfoQuery extends SaasApiRequest {

	/* (non-Javadoc)
	 * @see com.telberen.client.SaasApiRequest#build()
	 */
	public boolean build() {
		// The JSON is taken when build() runs, so changes to data made afterwards are not sent.
		return buildSaasApi("sight.advert.AdvertInfoQuery", 
				new Gson().toJson(data), 
				"221918");
	}

	/**
	 * The Class RequestData.
	 */
	public static class RequestData {
		
		/** The _nouse. */
		public int  _nouse;
	}
	
	/** The data. */
	public RequestData data =new RequestData();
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
				// A JsonParseException is only printed, which leaves data unchanged and null on a
				// fresh Response. A missing "item" key keeps the empty list.
				data = gson.fromJson(json.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
	
	/** 返回至data. */
	public static class ResponseData {

		/** The item. */
		public List<ItemElement> item = new ArrayList<ItemElement>();
		
		/**
		 * The Class ItemElement.
		 */
		public static class ItemElement {
			
			 /** 广告ID  . */
			public String id;

			 /** 广告链接 . */
			public String url;

			 /** 广告图片 */
			public String icon;

			 /** 链接方式 */
			public String type;

			 /** 广告分类 */
			public String name;

			 /** RN模块使用时，有值,其他无 */
			 public String rnInfo;
		}
	}

}
