/*
 * Sends productId, deviceId, channelId and a functions string through share.device.GenerateQRCode.
 * The reply is mapped into a code, a type and a numeric expireTime. data is serialized when build
 * runs, so assign the fields first; the Response from createResponse performs the parsing.
 */
package com.telberen.client.api.share.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GenerateQRCode extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        String json_data = gson.toJson(data);
        boolean success = this.buildSaasApi("share.device.GenerateQRCode", json_data, "221918");
        return success;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject ble_data) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(ble_data.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    ;


    public static class RequestData {
        public String productId;
        public String deviceId;
        public String channelId;
        public String functions;
    }

    public static class ResponseData {
        public String code;
        public String type;
        /**
         * A long here, unlike the String expireTime of the bluetooth class. A non-integral value
         * in the reply therefore fails the parse and leaves data unset.
         */
        public long expireTime;
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
