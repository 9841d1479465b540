/*
 * Sends a call refuse request for one device: data holds the url and deviceId, build() serialises
 * it with Gson for buildSaasApi, and Response.parseData maps the reply onto ResponseData.
 */
package com.telberen.client.api.transfer.doorbell;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * API: 门铃通话拒接处理
 */
public class CallRefuse extends SaasApiRequest {
    /**
     * Filled by the caller before build(); a null deviceId is omitted from the JSON rather than
     * sent as null.
     */
    public RequestData data = new RequestData();

    public static class RequestData {
        public final String url = "/device/call/refuse";
        public String deviceId;
    }

    @Override
    public boolean build() {
        return buildSaasApi("transfer.doorbell.CallRefuse", new Gson().toJson(data), "221918");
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
                // The whole reply object is handed to Gson; a JsonParseException is printed and
                // swallowed, leaving data null.
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException jsonParseException) {
                jsonParseException.printStackTrace();
            }
        }
    }
}
