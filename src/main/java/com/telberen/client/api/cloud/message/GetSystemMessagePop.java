/*
 * Fetches pop-up system messages. The request carries only the int field _nouse, build()
 * serializes data with Gson for buildSaasApi, and the Response from createResponse() binds the
 * messages list in parseData().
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
// 接口名: GetSystemMessagePop
// 接口说明: 获取系统弹窗消息
public class GetSystemMessagePop extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("cloud.message.GetSystemMessagePop", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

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
     * 请求数据
     */
    public static class RequestData {
        /**
         * An int, so Gson always writes it: the body is {"_nouse":0} unless set, never an empty
         * object.
         */
        public int _nouse;
    }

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
            /**
             * 给出title的信息
             */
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
