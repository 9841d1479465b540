/*
 * Sends a call hang-up request for one device; build() turns data (url and deviceId) into JSON
 * through Gson and buildSaasApi, and the Response created by createResponse() parses the reply.
 */
package com.telberen.client.api.transfer.doorbell;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * API: 门铃通话挂断
 */
public class CallHangup extends SaasApiRequest {
    public RequestData data = new RequestData();

    public static class RequestData {
        public final String url = "/device/call/hangup";
        public String deviceId;
    }

    @Override
    public boolean build() {
        // Returns what buildSaasApi reports; data is serialised at this moment, so edits made
        // after build() are not in the request.
        return buildSaasApi("transfer.doorbell.CallHangup", new Gson().toJson(data), "221918");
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
                // ResponseData has only the int _nouse, which stays 0 when the reply lacks that
                // key; on a parse error data stays null.
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException jsonParseException) {
                jsonParseException.printStackTrace();
            }
        }
    }
}
