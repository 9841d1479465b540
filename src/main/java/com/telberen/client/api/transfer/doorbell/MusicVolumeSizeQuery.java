/*
 * Queries the ring music volume of one device: build() serialises data (url and deviceId) with
 * Gson for buildSaasApi, and Response.parseData reads percent from the reply.
 */
package com.telberen.client.api.transfer.doorbell;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * API: 查询门铃对讲音量
 */
public class MusicVolumeSizeQuery extends SaasApiRequest {
    public RequestData data = new RequestData();

    public static class RequestData {
        public final String url = "/device/ring/music/size/query";
        public String deviceId;
    }

    @Override
    public boolean build() {
        return buildSaasApi("transfer.doorbell.MusicVolumeSizeQuery", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        /**
         * Stays 0 when the reply lacks percent, so a missing value and zero volume look the same.
         */
        public int percent;
    }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                // JsonParseException is caught and printed; data is then null and must be checked
                // before use.
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException jsonParseException) {
                jsonParseException.printStackTrace();
            }
        }
    }
}
