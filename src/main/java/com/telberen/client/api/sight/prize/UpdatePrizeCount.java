/*
 * Sends a like action, with a comment ID and a resource ID, to sight.prize.UpdatePrizeCount and
 * reads back the resulting like count. build serializes data with Gson, and parseData maps the
 * reply onto ResponseData.
 */
package com.telberen.client.api.sight.prize;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class UpdatePrizeCount extends SaasApiRequest {

    public RequestData data;
    public UpdatePrizeCount() {
        data = new RequestData();
    }

    public boolean build() {
        return buildSaasApi("sight.prize.UpdatePrizeCount", new Gson().toJson(data), "221918");
    }

    public static class RequestData {
        public String action; // 点赞action（ADD:点赞、CANCEL:取消点赞）
        /**
         * Both IDs are primitive longs, so whichever one the caller leaves unset is still sent,
         * with value 0.
         */
        public long commentId; // 评论ID
        public long resourceId; // 资源对象(视频、随拍、直播间等)的ID

    }

    public TelberenResponse createResponse() { return new Response(); }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                // On a JsonParseException only the trace is printed, and data stays null.
                this.data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException jsonParseException) {
                jsonParseException.printStackTrace();
            }
        }

    }

    public static class ResponseData {
        /**
         * Stays 0 if the reply lacks the key. If parsing fails, the whole data object is null
         * instead.
         */
        public long prizeCount; // 点赞数

    }

}
