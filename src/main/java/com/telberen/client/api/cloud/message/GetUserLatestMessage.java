/*
 * Asks for the newest message id of each requested message type. The caller adds type strings to
 * data.msgType, build() serializes data with Gson for buildSaasApi, and the Response from
 * createResponse() binds the messages list in parseData().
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
// 接口名: GetUserLatestMessage
// 接口说明: 获取用户最新消息
public class GetUserLatestMessage extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("cloud.message.GetUserLatestMessage", new Gson().toJson(data), "221918");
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

    public static class RequestData {
        public List<String> msgType;

        public RequestData() {
            // Starts empty, so a request with no types added sends "msgType":[].
            msgType = new ArrayList<String>();
        }
    }

    public static class ResponseData {

        public List<MessagesElement> messages;

        public ResponseData() {
            // An absent messages key yields an empty list, not null.
            messages = new ArrayList<MessagesElement>();
        }

        public static class MessagesElement {
            /**
             * 最近一次消息id
             */
            public long msgId;
            /**
             * 最近一次消息类型，device or home
             */
            public String msgType;
        }

    }

}
