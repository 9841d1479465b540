/*
 * Fetches goods details for a list of goods IDs from sight.goods.GoodsList. The IDs go into
 * data.goodsIdList, and build serializes them as a JSON array. parseData maps the reply into
 * ResponseData.list, one ListElement per goods item with its name, description, link, tags and
 * several price strings.
 */
package com.telberen.client.api.sight.goods;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GoodsList extends SaasApiRequest {

    public RequestData data;
    public GoodsList() {
        data = new RequestData();
    }

    public boolean build() {
        return buildSaasApi("sight.goods.GoodsList", new Gson().toJson(data), "221918");
    }

    public static class RequestData {
        /**
         * Starts empty, so a request built without adding IDs sends an empty array rather than
         * omitting the field.
         */
        public List<Long> goodsIdList = new ArrayList<>(); // 商品goodsIdList

    }

    public TelberenResponse createResponse() { return new Response(); }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                // Parse failures are printed and swallowed, leaving data null on a fresh Response.
                this.data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException jsonParseException) {
                jsonParseException.printStackTrace();
            }
        }

    }

    public static class ResponseData {

        /**
         * Stays an empty list when the reply has no list key.
         */
        public List<ListElement> list = new ArrayList<>(); // 内容列表

        public static class ListElement {

            public long goodsId; // 商品id
            public String name; // 商品名称
            public String goodsDesc; // 商品简介
            public String url; // 商品链接地址(App商品ID)
            public String cornerName; // 商品角标名称
            /**
             * Every price is held as a String, so comparing or summing prices needs explicit
             * parsing first.
             */
            public String maxMarketPrice; // 商品最大市场价
            public String minMarketPrice; // 商品最小市场价
            public String displayMarketPrice; // 最终市场价，多个市场价显示文字
            public String maxPrice; // 商品最大售价
            public String minPrice; // 商品最小售价
            /**
             * Stays an empty list when the reply has no tagList key.
             */
            public List<String> tagList = new ArrayList<>(); // 自定义标签名称
            public String displayPrice; // 商品最小售价
            public String productMinPrice; // 商品最小售价
            public String productMaxPrice; // 商品最大售价
            public String lastDisplayPrice; // 商品最终售价

        }

    }

}
