/*
 * Asks "sight.attention.StatisticsQuery" for a user's follow counts. build() sends queryUserId
 * from data as JSON. The Response from createResponse() maps the reply onto two counts and a flag
 * in parseData(), and prints rather than throws on malformed JSON.
 */
package com.telberen.client.api.sight.attention;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 关注统计信息.
 */
public class StatisticsQuery extends SaasApiRequest {

	/* (non-Javadoc)
	 * @see com.telberen.client.SaasApiRequest#build()
	 */
	public boolean build() {
		// queryUserId is a long primitive, so if it is never set it is sent as 0.
		return buildSaasApi("sight.attention.StatisticsQuery", 
				new Gson().toJson(data), 
				"221918");
	}

	/**
	 * The Class RequestData.
	 */
	public static class RequestData {
		
		/** The query user id. */
		public long  queryUserId;      
		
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
				data = gson.fromJson(json.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
	

    /** The Class ResponseData. */
	public static class ResponseData {

		/** 用户关注数量. */
		public int followsSize;

		/** 关注者的数量. */
		public int followersSize;

		/**
		 * Gson leaves this false when the key is missing, the same value as an explicit false.
		 */
		public boolean loginUserSelf; // 是否是本人
	}


}
