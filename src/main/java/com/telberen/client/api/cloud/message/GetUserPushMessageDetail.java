/*
 * Requests the details of one push message by its id through
 * cloud.message.GetUserPushMessageDetail. The caller sets data.msgId, then build serializes data
 * with Gson and hands the JSON to buildSaasApi. createResponse supplies a Response whose parseData
 * maps the reply JSON onto ResponseData.
 */
package com.telberen.client.api.cloud.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetUserPushMessageDetail extends SaasApiRequest {
    public RequestData data = new RequestData();
    public GetUserPushMessageDetail() {
    }

    @Override
    public boolean build() {
        // msgId is a primitive, so Gson writes it even when it was never set, and an unset id goes
        // out as {"msgId":0}.
        String requestJson = new Gson().toJson(data);
        return buildSaasApi("cloud.message.GetUserPushMessageDetail", requestJson, "221918");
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
                // The reply is turned into a string because Gson does not read org.json objects
                // directly. If parsing fails, the stack trace is printed and data keeps its
                // earlier value, which is null on a fresh Response.
                data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public String deviceId;
        public String channelId;
        public long msgId;
        public String title;
        public String content;
        public String skipUrl;
        public String contentH5Url;
        public String type;
        public String time;
        public String templateParam;
    }

    public static class RequestData {
        public long msgId;
    }
}
