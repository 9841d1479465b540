/*
 * Queries resource entries a page at a time via "sight.attention.ResourceQuery". build() sends
 * start and count from data as JSON. The Response from createResponse() maps the reply onto a size
 * and a list of items in parseData(). Every item field, including the counts, is a String, so
 * numeric JSON values are read into them as text.
 */
package com.telberen.client.api.sight.attention;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 返回关注者资源信息查询.
 */
public class ResourceQuery extends SaasApiRequest {

	/* (non-Javadoc)
	 * @see com.telberen.client.SaasApiRequest#build()
	 */
	public boolean build() {
		// Unset start and count are primitives and go out as 0.
		return buildSaasApi("sight.attention.ResourceQuery", 
				new Gson().toJson(data), 
				"221918");
	}

	/**
	 * The Class RequestData.
	 */
	public static class RequestData {
		
		/** 起始页 . */
		public long  start;       
		
		/** 个数 . */
		public int  count;        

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
				// Gson fills fields by key name and ignores keys with no matching field. A missing
				// "item" keeps the empty list, and on a parse error data stays unchanged.
				data = gson.fromJson(json.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
	

   /** The Class ResponseData. */
	public static class ResponseData {
		
		/** 返回个数 . */
		public int  size;         
		
		/** The item. */
		public List<ItemElement> item = new ArrayList<ItemElement>();   

		/**
		 * The Class ItemElement.
		 */
		public static class ItemElement
		{
			
			/** 资源id . */
			public String resourceId;  
			
			/** 资源介绍 . */
			public String resourceIntro;  
			
			/** 资源地址 . */
			public String h5Url;      
			
			/** 数量 . */
			public String prizeCount; 
			
			/** 封面图片 . */
			public String imgUrl;     
			
			/** 标题 . */
			public String title;      
			
			/** 用户头像 . */
			public String riserImgUrl;
			
			/** 浏览量 . */
			public String browseCount;
			
			/** 资源类型. */
			public String resourceType;
			
		}
	}


}
