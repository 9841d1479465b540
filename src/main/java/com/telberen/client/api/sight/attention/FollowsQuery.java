/*
 * Fetches a page of the users being followed via "sight.attention.FollowsQuery". build() turns the
 * paging fields in data into JSON. The Response made by createResponse() then fills ResponseData
 * from the reply in parseData(). Unlike the follower query, the request carries no user ID, only
 * paging.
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
 * 关注的用户列表查询.
 */
public class FollowsQuery extends SaasApiRequest {

	/* (non-Javadoc)
	 * @see com.telberen.client.SaasApiRequest#build()
	 */
	public boolean build() {
		// Both paging fields are primitives, so leaving them unset sends start 0 and pageSize 0.
		return buildSaasApi("sight.attention.FollowsQuery", 
				new Gson().toJson(data), 
				"221918");
	}
	
	
	/**
	 * The Class RequestData.
	 */
	public static class RequestData {
		
		/** 起始页 	. */
		public long  start;      
		
		/** 页大小 		 . */
		public int  pageSize;     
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
				// Each entry carries only followedFlag, not followFlag. Absent keys leave total at
				// 0 and follows empty, and a parse error is printed with data left unchanged.
				data = gson.fromJson(json.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
	

	
	/** 返回的数据对象至data. */
	public static class ResponseData {
		
		/** 总数. */
		public long total;
		
		/** The follows. */
		public List<FollowsElement> follows = new ArrayList<FollowsElement>();  

		/**
		 * The Class FollowsElement.
		 */
		public static class FollowsElement
		{
			
			/** 用户ID . */
			public long userId;       
			
			/** 头像 . */
			public String avatarUrl;   
			
			/** 名字 	. */
			public String name;        

			/** 关注状态 **/
			public boolean followedFlag;	
			
		}
	}


}
