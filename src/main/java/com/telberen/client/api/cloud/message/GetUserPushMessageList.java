/*
 * Fetches a page of the user's push messages through cloud.message.GetUserPushMessageList. build
 * serializes the request fields msgId and count with Gson and passes them to buildSaasApi.
 * Response parses the reply into a ResponseData holding a list of message summaries.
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

public class GetUserPushMessageList extends SaasApiRequest {
    public RequestData data = new RequestData();
    public GetUserPushMessageList() {
    }

    @Override
    public boolean build() {
        String requestJson = new Gson().toJson(data);
        return buildSaasApi("cloud.message.GetUserPushMessageList", requestJson, "221918");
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
                // Gson runs the no-argument constructor, so a reply with no messages key keeps the
                // empty list from the field initializer. A JsonParseException leaves data null on
                // a fresh Response.
                data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static  class ResponseData {
        public List<MessagesElement> messages = new ArrayList<MessagesElement>();
        public static  class MessagesElement {
            public long msgId;
            public String title;
            public String type;
            public String contentH5Url;
            public String skipUrl;
            public String templateParam;
            public String time;
        }
    }

    public static class RequestData {
        /**
         * msgId and count are both primitives, so Gson sends them on every request, as 0 when they
         * are not set.
         */
        public long msgId;
        public int count;

    }
}
