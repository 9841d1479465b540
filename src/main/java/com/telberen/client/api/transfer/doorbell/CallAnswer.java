/*
 * Sends a call answer request for one device: build() serialises data, which carries only url and
 * deviceId, with Gson for buildSaasApi, and Response.parseData maps the reply onto ResponseData.
 */
package com.telberen.client.api.transfer.doorbell;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * API: 门铃通话应答
 */
public class CallAnswer extends SaasApiRequest {
    public RequestData data = new RequestData();

    public static class RequestData {
        public final String url = "/device/call/answer";
        /**
         * Left null, deviceId is dropped from the JSON by Gson, leaving only url in the body.
         */
        public String deviceId;
    }

    @Override
    public boolean build() {
        return buildSaasApi("transfer.doorbell.CallAnswer", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        public int _nouse;
    }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                // A JsonParseException is caught and printed, so on a bad reply data stays null
                // and the error does not reach the caller.
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException jsonParseException) {
                jsonParseException.printStackTrace();
            }
        }
    }
}
