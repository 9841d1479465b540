/*
 * Sends a single code string as JSON through buildSaasApi under share.bluetooth.GetQRCodeInfo. The
 * reply is parsed into expiry, device id, nickname and day-count strings by the Response that
 * createResponse creates. build reads data when called, so code must be set first.
 */
package com.telberen.client.api.share.bluetooth;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * Shares its simple name with the class in com.telberen.client.api.share.device; the two replies
 * carry different fields.
 */
public class GetQRCodeInfo extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        String json_data = gson.toJson(data);
        boolean success = this.buildSaasApi("share.bluetooth.GetQRCodeInfo", json_data, "221918");
        return success;
    }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject ble_data) {
            Gson gson = new Gson();
            try {
                // Gson ignores reply keys that have no matching field, and fields absent from the
                // reply stay null.
                data = gson.fromJson(ble_data.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    ;


    public static class RequestData {
        /**
         * Left null, the key is omitted from the request JSON, since default Gson skips nulls.
         */
        public String code;
    }

    public static class ResponseData {
        public String expireTime;
        public String deviceId;
        public String nickname;
        public String expireDays;
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
