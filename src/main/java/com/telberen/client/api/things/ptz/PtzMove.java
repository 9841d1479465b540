/*
 * Asks the server to move a channel's pan-tilt-zoom head. build() serializes the six RequestData
 * fields with Gson and passes them with the API name to buildSaasApi. The Response from
 * createResponse() parses an answer with no fields of its own.
 */
package com.telberen.client.api.things.ptz;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * Moves a channel's pan-tilt-zoom head by the given amounts for duration ms.
 */
public class PtzMove extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("things.ptz.PtzMove", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public String deviceId;
        public String channelId;
        /**
         * horizontal, vertical and zoom are doubles and always written; any of them left unset is
         * sent as 0.0.
         */
        public double horizontal;
        public double vertical;
        public double zoom;
        /**
         * A long in milliseconds, sent as 0 when left unset.
         */
        public long duration;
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
