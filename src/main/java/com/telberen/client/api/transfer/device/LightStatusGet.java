/*
 * Reads a device's light status. The request has no content, only deviceId and the path. The
 * `Response` from `createResponse()` maps the reply's status string into `ResponseData`.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class LightStatusGet extends SaasApiRequest {
    /**
     * No content object, so the serialized body holds just "deviceId" (when set) and "url".
     */
    public static class RequestData {
        public String deviceId;
        public final String url = "/device/light/status/query";
    }

    public static class ResponseData {
        /**
         * Kept as the raw string from the reply. The code does not check its value.
         */
        public String status;
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // Builds with the method name, JSON of `data` and the fixed "221918".
        return buildSaasApi("transfer.device.LightStatusGet", new Gson().toJson(data), "221918");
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
                // A parse failure is printed, and `data` stays null.
                this.data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e){
                e.printStackTrace();
            }
        }
    }
}
