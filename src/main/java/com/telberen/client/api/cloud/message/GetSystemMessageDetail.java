/*
 * Fetches one system message by msgId. build() serializes data with Gson for buildSaasApi, and the
 * Response from createResponse() binds the reply's fields into ResponseData in parseData().
 */
package com.telberen.client.api.cloud.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

// 包名: cloud.message
// 接口名: GetSystemMessageDetail
// 接口说明: 获取系统消息记录详情
public class GetSystemMessageDetail extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // An unset msgId is sent as 0, since Gson always writes primitive fields.
        return buildSaasApi("cloud.message.GetSystemMessageDetail", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    /**
     * 系统消息记录详情响应
     */
    public static class Response extends SaasApiResponse {

        /**
         * Binds to a flat ResponseData with no constructor defaults, so keys missing from the
         * reply leave its strings null and msgId 0.
         */
        public ResponseData data;

        @Override
        public void parseData(JSONObject json) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // Only prints the error, leaving data null on a fresh Response.
                e.printStackTrace();
            }
        }
    }

    /**
     * 系统消息记录详情请求数据
     */
    public static class RequestData {
        /**
         * 系统消息id
         */
        public long msgId;

    }

    /**
     * 系统消息记录详情响应数据
     */
    public static class ResponseData {
        /**
         * 消息id
         */
        public long msgId;
        public String title;
        /**
         * 消息发送时间
         */
        public String time;
        /**
         * 消息内容
         */
        public String content;
        /**
         * 图片url
         */
        public String imgUrl;
        /**
         * 消息跳转url
         */
        public String url;
    }
   
}
