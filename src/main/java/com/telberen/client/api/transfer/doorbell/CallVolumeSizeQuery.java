/*
 * Queries the call volume of one device: build() sends data (url and deviceId) as Gson JSON
 * through buildSaasApi, and Response.parseData reads percent from the reply.
 */
package com.telberen.client.api.transfer.doorbell;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * API: 查询通话音量
 */
public class CallVolumeSizeQuery extends SaasApiRequest {
    public RequestData data = new RequestData();

    public static class RequestData {
        public final String url = "/device/call/size/query";
        public String deviceId;
    }

    @Override
    public boolean build() {
        return buildSaasApi("transfer.doorbell.CallVolumeSizeQuery", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        /**
         * An int, so a reply without percent reads as 0, the same as a real zero volume.
         */
        public int percent;
    }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                // A parse failure is printed and leaves data null, so check data before reading
                // percent.
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException jsonParseException) {
                jsonParseException.printStackTrace();
            }
        }
    }
}
