/*
 * Adds or cancels a collection entry through sight.collection.UpdateCollection. The caller fills
 * resourceId, resourceType and action in data, and build sends them as Gson JSON. parseData maps
 * the reply onto a ResponseData that carries only a placeholder field.
 */
package com.telberen.client.api.sight.collection;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class UpdateCollection extends SaasApiRequest {

    public RequestData data;
    public UpdateCollection() {
        data = new RequestData();
    }

    public boolean build() {
        return buildSaasApi("sight.collection.UpdateCollection", new Gson().toJson(data), "221918");
    }

    public static class RequestData {
        public long resourceId; // 收藏资源的ID
        public String resourceType; // 收藏的资源类型（LIVE:直播、VIDEO:视频、PHOTO:随拍、LEADER:大咖、PRODUCT:商品、HSGOOD：第三方商品）
        /**
         * Gson omits null fields by default, so an unset action or resourceType is left out of the
         * request entirely rather than sent as null.
         */
        public String action; // 操作标志（ADD:新增、CANCEL:取消）

    }

    public TelberenResponse createResponse() { return new Response(); }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                // A failed parse prints its trace and leaves data null on a fresh Response.
                this.data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException jsonParseException) {
                jsonParseException.printStackTrace();
            }
        }

    }

    public static class ResponseData {
        /**
         * Reads 0 when the reply lacks this key, since Gson leaves absent primitives at their
         * default.
         */
        public int _nouse; // 空对象类型

    }

}
