/*
 * Adds or removes follows for a set of users through "sight.attention.FollowsUpdate". build()
 * sends operate and userIds as JSON. The reply is mapped onto a ResponseData that holds only a
 * placeholder int, so data carries no result fields for this call.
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
 * 添加用户关注，取消关注.
 */
public class FollowsUpdate extends SaasApiRequest {

	/* (non-Javadoc)
	 * @see com.telberen.client.SaasApiRequest#build()
	 */
	public boolean build() {
		// Gson leaves operate out while it is null and writes an untouched userIds as an empty
		// array.
		return buildSaasApi("sight.attention.FollowsUpdate", 
				new Gson().toJson(data), 
				"221918");
	}

	/**
	 * The Class RequestData.
	 */
	public static class RequestData {
		
		/** 关注操作 a:关注; d:取消关注  . */
		public String  operate;      
		
		/** 用户ID列表. */
		public List<Long> userIds = new ArrayList<Long>();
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
				// Parse failures are only printed, which leaves data null on a fresh Response.
				data = gson.fromJson(json.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
	
	/** The Class ResponseData. */
	public static class ResponseData {
		
		/** The _nouse. */
		public int  _nouse;       
			
	}
	

}
