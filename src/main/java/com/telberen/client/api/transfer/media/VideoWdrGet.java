/*
 * Builds the request that reads a channel's wide dynamic range setting, and maps the reply's wdr
 * string onto ResponseData. build turns the device and channel ids into JSON with Gson for
 * buildSaasApi, and createResponse supplies the parser.
 */
package com.telberen.client.api.transfer.media;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * Reads the wide dynamic range setting ("on"/"off") of a channel.
 */
public class VideoWdrGet extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("transfer.media.VideoWdrGet", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public final String url = "/device/video/wdr/query";
        public String deviceId;
        /**
         * channelId is a top-level string beside deviceId, not part of a content object.
         */
        public String channelId;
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
         * The reply's wdr value as sent; null if the key is missing. The reply carries only the
         * on/off string, not the level that VideoWdrSet sends.
         */
        public String wdr;
    }
}
