/*
 * Turns the deviceId and days values in data into JSON and passes them to buildSaasApi under the
 * share.bluetooth.GenerateQRCode name. createResponse hands back a Response whose parseData maps
 * the reply into code, type and expireTime strings. Set the fields of data before calling build,
 * because serialization reads them at that moment.
 */
package com.telberen.client.api.share.bluetooth;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * Shares its simple name with the class in com.telberen.client.api.share.device, so imports must
 * name the package.
 */
public class GenerateQRCode extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // Default Gson leaves out null fields, so an unset deviceId or days is absent from the
        // JSON rather than sent as null.
        String json_data = gson.toJson(data);
        boolean success = this.buildSaasApi("share.bluetooth.GenerateQRCode", json_data, "221918");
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
        public String deviceId;
        public String days;
    }

    public static class ResponseData {
        public String code;
        public String type;
        public String expireTime;
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
