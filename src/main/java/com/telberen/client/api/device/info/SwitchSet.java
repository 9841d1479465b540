/*
 * Sets one switch of a device or channel on or off. build() serializes data with Gson and passes
 * it with the API name to buildSaasApi. The Response from createResponse() parses an answer with
 * no content of its own.
 */
package com.telberen.client.api.device.info;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * Turns one switch (type) of a device or channel on or off.
 */
public class SwitchSet extends SaasApiRequest {

    /**
     * Fill this in before build(), which reads it at the moment it is called.
     */
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("device.info.SwitchSet", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public String deviceId;
        public String channelId;
        public String type;
        /**
         * A primitive, so Gson always writes it; left unset, it is sent as false.
         */
        public boolean enable;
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
        public int _nouse;
    }
}
