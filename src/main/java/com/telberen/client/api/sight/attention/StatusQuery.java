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
 * 查询资源关注状态.
 */
public class StatusQuery extends SaasApiRequest {

	/* (non-Javadoc)
	 * @see com.telberen.client.SaasApiRequest#build()
	 */
	public boolean build() {
		// Every element is written with all three fields, e.g.
		// {"statusInfos":[{"attentId":5,"resourceType":"1","isFollowed":false}]}, so isFollowed is
		// sent even though it is what is being queried.
		return buildSaasApi("sight.attention.StatusQuery", 
				new Gson().toJson(data), 
				"221918");
	}

	/**
	 * The Class RequestData.
	 */
	public static class RequestData {
		
		/** The status infos. */
		public List<StatusInfosElement> statusInfos = new ArrayList<StatusInfosElement>();  

		/**
		 * The Class StatusInfosElement.
		 */
		public static class StatusInfosElement
		{
			
			/** Id. */
			public long  attentId;     
			
			/** 资源类型. */
			public String resourceType; /* 1-圈子 2-中奖信息 3-标签  */
			
			/** 是否已经关注. */
			public boolean isFollowed; 
		
		}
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
				// The response StatusInfosElement is a separate class from the request one of the
				// same name, so moving values between them means copying field by field. If
				// parsing fails, data stays null.
				data = gson.fromJson(json.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * The Class ResponseData.
	 */
	public static class ResponseData {
		
		/** The status infos. */
		public List<StatusInfosElement> statusInfos = new ArrayList<StatusInfosElement>();  

		/**
		 * The Class StatusInfosElement.
		 */
		public static class StatusInfosElement
		{
			
			/** Id. */
			public long  attentId;     
			
			/** 资源类型. */
			public String resourceType; /* 1-圈子 2-中奖信息 3-标签  */
			
			/** 是否已经关注. */
			public boolean isFollowed; 
			
		}
	}


}
