/*
 * Reads a device's Wi-Fi state as the server last recorded it. build() serializes deviceId with
 * Gson and passes it with the API name to buildSaasApi. The Response from createResponse() maps
 * the answer into ResponseData.
 */
package com.telberen.client.api.things.wifi;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * Reads the Wi-Fi connection state of a device as last reported to the server.
 */
public class GetDeviceWifiStateFromServer extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("things.wifi.GetDeviceWifiStateFromServer", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public String deviceId;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject json) {
            try {
                // data stays null when the payload does not match ResponseData.
                data = new Gson().fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        /**
         * Gson matches keys by the field name as written, so only an answer key spelled SSID in
         * capitals fills this field.
         */
        public String SSID;
        public String channel;
        /**
         * channelId and intensity read 0, and linkEnable false, when their keys are missing;
         * channel is a separate string field.
         */
        public int channelId;
        public int intensity;
        public boolean linkEnable;
        public String sigStrength;
    }
}
