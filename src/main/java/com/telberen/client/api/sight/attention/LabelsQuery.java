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
 * 标签列表查询.
 */
public class LabelsQuery extends SaasApiRequest {

	/* (non-Javadoc)
	 * @see com.telberen.client.SaasApiRequest#build()
	 */
	public boolean build() {
		// type is a String, so it is sent quoted, e.g. {"type":"2"}. A null type is omitted and
		// gives {}.
		return buildSaasApi("sight.attention.LabelsQuery", 
				new Gson().toJson(data), 
				"221918");
	}

	/**
	 * The Class RequestData.
	 */
	public static class RequestData {
		
		/** 1-所有 2-热门 3-关注. */
		public String type;      
		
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
				// If parsing fails, data stays null. size and labels are read independently, and
				// nothing checks that size equals labels.size().
				data = gson.fromJson(json.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
	

	/** 返回的数据 对象至data. */
	public static class ResponseData {

		/** The size. */
		public int size;

		/** The labels. */
		public List<LabelsElement> labels = new ArrayList<LabelsElement>();

		/**
		 * The Class LabelsElement.
		 */
		public static class LabelsElement {

			/** 标签id . */
			public long  labelId;

			/** The name. */
			public String name;

			/** The img url. */
			public String imgUrl;

			/** The is followed. */
			public boolean isFollowed;

			/** The type. */
			public String type;
		}
	}


}
