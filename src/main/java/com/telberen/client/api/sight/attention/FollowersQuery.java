/*
 * Requests a page of a user's followers through "sight.attention.FollowersQuery" and maps the
 * reply onto a total plus one entry per follower. build() serializes data (userId, start,
 * pageSize) with Gson. The Response from createResponse() then receives the reply JSON in
 * parseData().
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
 * The Class FollowersQuery.
 */
public class FollowersQuery extends SaasApiRequest {

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.telberen.client.SaasApiRequest#build()
	 */
	public boolean build() {
		// Gson writes every public field, so an unset userId is sent as 0 rather than left out.
		return buildSaasApi("sight.attention.FollowersQuery",
				new Gson().toJson(data), "221918");
	}

	/**
	 * The Class RequestData.
	 */
	public static class RequestData {

		/** 用户ID. */
		public long userId;

		/** 起始页. */
		public long start;

		/** 页大小. */
		public int pageSize;
	}

	/** The data. */
	public RequestData data = new RequestData();

	/*
	 * (non-Javadoc)
	 * 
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
				// Keys are matched to field names. An absent "followers" key keeps the empty list,
				// and an absent flag reads as false.
				data = gson.fromJson(json.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				// The failure is only printed, so data stays null on a fresh Response and callers
				// must check it before use.
				e.printStackTrace();
			}
		}
	}

	/**
	 * 返回的数据对象至data.
	 */
	public static class ResponseData {

		/** 总数. */
		public long total;

		/** The followers. */
		public List<FollowersElement> followers = new ArrayList<FollowersElement>();

		/**
		 * The Class FollowersElement.
		 */
		public static class FollowersElement {

			/** 用户ID. */
			public long userId;

			/** 头像. */
			public String avatarUrl;

			/** 名字. */
			public String name;

			/** 只返回用户是否关注状态. */
			public boolean followFlag;

			/** 只返回用户是否被关注 */
			public boolean followedFlag;

		}
	}

}
