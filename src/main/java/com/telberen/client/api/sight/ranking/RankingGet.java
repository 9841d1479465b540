/*
 * Retrieves all rankings at once from sight.ranking.RankingGet, with no real request parameters.
 * The reply is a three-level tree: each RankingsElement holds a type and items, and each item
 * holds a businessType and a list of resources with ID, image and title. parseData builds the
 * whole tree in one Gson pass.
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

public class RankingGet extends SaasApiRequest {

    public RequestData data;
    public RankingGet() {
        data = new RequestData();
    }

    public boolean build() {
        return buildSaasApi("sight.ranking.RankingGet", new Gson().toJson(data), "221918");
    }

    public static class RequestData {
        /**
         * Serialized as {"_nouse":0}, since Gson writes primitives even at their default.
         */
        public int _nouse; // 空对象类型

    }

    public TelberenResponse createResponse() { return new Response(); }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                this.data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException jsonParseException) {
                // A parse failure is printed only, so data remains null.
                jsonParseException.printStackTrace();
            }
        }

    }

    public static class ResponseData {

        /**
         * Every list level starts empty, so a key missing at any depth yields an empty list
         * instead of a null reference.
         */
        public List<RankingsElement> rankings = new ArrayList<>(); // 排名

        public static class RankingsElement {
            public String type; // 类型
            public List<ItemElement> item = new ArrayList<>(); // 内容

            public static class ItemElement {
                public String businessType; // 规则描述
                /**
                 * Gson fills each ResourceInfoElement through its no-arg constructor, so a missing
                 * resourceId reads 0 and missing strings read null.
                 */
                public List<ResourceInfoElement> resourceInfo = new ArrayList<>(); // 排名对象信息

                public static class ResourceInfoElement {
                    public long resourceId; // 对象id
                    public String imgUrl; // 图片地址
                    public String title; // 标题

                }

            }

        }

    }

}
