/*
 * Loads a single resource's details and counters from sight.ranking.ResourceGet. data names the
 * resource by ID and type and carries sibling as a string flag, and build sends these as Gson
 * JSON. parseData maps the reply onto a flat ResponseData with counts, media URLs, owner info and
 * three status booleans.
 */
package com.telberen.client.api.sight.ranking;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class ResourceGet extends SaasApiRequest {

    public RequestData data;
    public ResourceGet() {
        data = new RequestData();
    }

    public boolean build() {
        return buildSaasApi("sight.ranking.ResourceGet", new Gson().toJson(data), "221918");
    }

    public static class RequestData {
        public long resourceId; // 对象id（视频id）
        public String type; // 对象类型（VIDEO：视频）
        /**
         * Declared as a String, not a boolean, so whatever text is set is sent verbatim, and the
         * key is omitted when null.
         */
        public String sibling; // true获取相邻资源

    }

    public TelberenResponse createResponse() { return new Response(); }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                this.data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException jsonParseException) {
                // The exception is printed and swallowed, leaving data null on a fresh Response.
                jsonParseException.printStackTrace();
            }
        }

    }

    public static class ResponseData {
        public long resourceId; // 主播资产信息对象id（视频id）
        public long browseCount; // 浏览数
        public long commentCount; // 评论数
        public long prizeCount; // 点赞数
        public String imgUrl; // 图片地址
        public String title; // 视频标题
        public String contentUrl; // 视频地址
        public String nickName; // 主播昵称
        public String avatarUrl; // 主播图标地址
        /**
         * These status booleans read false when the reply omits them, so an absent value and an
         * explicit false look the same.
         */
        public boolean focusStatus; // 关注状态
        public boolean collectionStatus; // 收藏状态
        public boolean prizeStatus; // 点赞状态

    }

}
