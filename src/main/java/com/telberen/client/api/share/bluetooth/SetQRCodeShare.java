/*
 * Posts a code string as JSON to buildSaasApi under share.bluetooth.SetQRCodeShare. The reply is
 * parsed into a ResponseData that holds nothing beyond one int.
 */
package com.telberen.client.api.share.bluetooth;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class SetQRCodeShare extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        String json_data = gson.toJson(data);
        boolean success = this.buildSaasApi("share.bluetooth.SetQRCodeShare", json_data, "221918");
        return success;
    }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject ble_data) {
            Gson gson = new Gson();
            try {
                // Any JSON object maps here without error because keys without matching fields are
                // skipped. A JsonParseException is printed and leaves data null on a fresh
                // Response.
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
        /**
         * Stays 0 unless the reply has a key named exactly _nouse.
         */
        public int _nouse;
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
