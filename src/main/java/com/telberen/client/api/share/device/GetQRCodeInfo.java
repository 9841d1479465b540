/*
 * Sends one code string through share.device.GetQRCodeInfo. The reply is mapped into the
 * functions, productId, deviceId, channelId and nickname strings that come back with it. The
 * request is built from data at call time, and parsing happens in the Response that createResponse
 * returns.
 */
package com.telberen.client.api.share.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetQRCodeInfo extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        String json_data = gson.toJson(data);
        boolean success = this.buildSaasApi("share.device.GetQRCodeInfo", json_data, "221918");
        return success;
    }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject ble_data) {
            Gson gson = new Gson();
            try {
                // Fields missing from the reply stay null. A JsonParseException prints its trace
                // and leaves data null on a fresh Response.
                data = gson.fromJson(ble_data.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    ;


    public static class RequestData {
        public String code;
    }

    public static class ResponseData {
        public String functions;

        public String productId;
        public String deviceId;
        public String channelId;
        public String nickname;
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
