/*
 * Fetches one ranking board's entries from sight.ranking.RankingDetail, chosen by data.type. build
 * sends the type as Gson JSON. parseData maps the reply into a list of RankingsElement, each
 * pairing a resource with its image, status, title, avatar, nickname and a count.
 */
package com.telberen.client.api.sight.ranking;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RankingDetail extends SaasApiRequest {

    public RequestData data;
    public RankingDetail() {
        data = new RequestData();
    }

    public boolean build() {
        return buildSaasApi("sight.ranking.RankingDetail", new Gson().toJson(data), "221918");
    }

    public static class RequestData {
        /**
         * If left null, the key is omitted from the JSON entirely, as Gson drops null fields by
         * default.
         */
        public String type; // 榜单类型（CONTENT:内容榜、LEADER:达人榜、PRODUCT:商品榜）

    }

    public TelberenResponse createResponse() { return new Response(); }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                this.data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException jsonParseException) {
                // The trace is printed and the exception swallowed, leaving data null on a fresh
                // Response.
                jsonParseException.printStackTrace();
            }
        }

    }

    public static class ResponseData {

        /**
         * Stays an empty list if the reply has no rankings key. If parsing fails, data itself is
         * null.
         */
        public List<RankingsElement> rankings = new ArrayList<>(); // 排名列表

        public static class RankingsElement {
            public long resourceId; // 对象ID（商品id）
            public String imgUrl; // 图片地址
            public String status; // 状态
            public String title; // 标题
            public String avatarUrl; // 头像地址
            public String nickName; // 昵称
            public long count; // 欣赏数

        }

    }

}
