/*
 * Asks which network access type a wireless device used, sending only the device id. build
 * serializes it with Gson for buildSaasApi, and parseData reads the type string from the reply.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

//无线设备入网类型查询
public class NetworkAccessTypeGet extends SaasApiRequest {
    public RequestData data;

    public NetworkAccessTypeGet() {
        data = new RequestData();
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        String dataJson = gson.toJson(data);
        return buildSaasApi("transfer.device.NetworkAccessTypeGet", dataJson, "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        /**
         * There is no content object here, so the body holds just url and deviceId.
         */
        public final String url = "/device/into-network/query";

        public String deviceId;
    }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                // On a parse error the trace is printed and data stays null.
                this.data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }

        }

    }

    public static class ResponseData {
        public String type;
    }
}
