/*
 * Pulls a page of system messages starting from a message id. The caller sets msgId and count,
 * build() serializes data with Gson for buildSaasApi, and the Response from createResponse() binds
 * the messages list in parseData().
 */
package com.telberen.client.api.cloud.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

// 包名: cloud.message
// 接口名: GetSystemMessageList
// 接口说明: 获取系统消息列表
public class GetSystemMessageList extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // Both request fields are primitives, so an untouched request sends msgId 0 and count 0
        // rather than omitting them.
        return buildSaasApi("cloud.message.GetSystemMessageList", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    /**
     * 系统消息列表响应
     */
    public static class Response extends SaasApiResponse {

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
     * 系统消息列表请求数据
     */
    public static class RequestData {
        /**
         * 起始消息id
         */
        public long msgId;
        /**
         * 向前拉取条数
         */
        public int count;
    }

    /**
     * 系统消息列表响应数据
     */
    public static class ResponseData {

        public List<MessagesElement> messages;

        public ResponseData() {
            // An absent messages key yields an empty list, not null.
            messages = new ArrayList<MessagesElement>();
        }

        public static class MessagesElement {
            /**
             * 消息id
             */
            public long msgId;
            public String title;
            /**
             * 时间
             */
            public String time;
            /**
             * url链接地址
             */
            public String url;
        }

    }

    

}
