/*
 * Asks for an alarm-message bitmap for one device channel through
 * cloud.message.QueryAlarmMessageBitmap. build serializes deviceId, channelId, endTime and
 * requestType with Gson and passes them to buildSaasApi. Response.parseData stores the reply's
 * bitmap field.
 */
package com.telberen.client.api.cloud.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class QueryAlarmMessageBitmap extends SaasApiRequest {
    public RequestData data = new RequestData();
    public QueryAlarmMessageBitmap() {
    }

    @Override
    public boolean build() {
        String requestJson = new Gson().toJson(data);
        return buildSaasApi("cloud.message.QueryAlarmMessageBitmap",requestJson,"221918");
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
                // A malformed reply prints a stack trace and leaves data null on a new Response.
                data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        /**
         * The bitmap is kept as the String the reply holds and is not decoded into bits anywhere
         * in this class.
         */
        public String bitmap;
    }

    public static class RequestData {
        public String deviceId;
        public String channelId;
        public String endTime;
        public String requestType;
    }
}
